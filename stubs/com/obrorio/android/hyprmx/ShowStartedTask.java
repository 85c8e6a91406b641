// Stands in for the missing part of the Obrorio SDK: the notice that a show started, which does nothing.
package com.obrorio.android.hyprmx;

final class ShowStartedTask implements Runnable {

    ShowStartedTask(HyprMXWrapper wrapper, HyprMXAdapter adapter) {
    }

    @Override
    public void run() {
    }
}
