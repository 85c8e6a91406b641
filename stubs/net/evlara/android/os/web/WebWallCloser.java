// Stands in for the missing part of the Evlara SDK: the closing of the web wall, which has nothing to close.
package net.evlara.android.os.web;

final class WebWallCloser {

    static void close() {
    }
}
