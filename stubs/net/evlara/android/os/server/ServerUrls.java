// Stands in for the missing part of the Evlara SDK: its server URLs, of which there are none.
package net.evlara.android.os.server;

public final class ServerUrls {

    public static String getOfferListUrl() {
        return null;
    }

    public static String getWebWallUrl() {
        return null;
    }
}
