// Stands in for the missing part of the Obrorio SDK: records whether offers are available.
package com.obrorio.android.hyprmx;

final class OffersErrorTask implements Runnable {

    private final OffersListener listener;

    OffersErrorTask(OffersListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.wrapper.offersAvailable = false;
    }
}
