// Stands in for the missing part of the Obrorio SDK: records whether offers are available.
package com.obrorio.android.hyprmx;

final class NoOffersTask implements Runnable {

    private final OffersListener listener;

    NoOffersTask(OffersListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.wrapper.offersAvailable = false;
    }
}
