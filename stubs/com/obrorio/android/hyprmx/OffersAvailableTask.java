// Stands in for the missing part of the Obrorio SDK: records whether offers are available.
package com.obrorio.android.hyprmx;

final class OffersAvailableTask implements Runnable {

    private final OffersListener listener;

    OffersAvailableTask(OffersListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.wrapper.offersAvailable = true;
    }
}
