package com.obrorio.android.hyprmx;

import com.hyprmx.android.sdk.api.data.OffersAvailableResponse;
import com.hyprmx.android.sdk.utility.OfferHolder;

/**
 * Receives the offer-availability callbacks from the HyprMX presentation and hands each one to the
 * wrapper's TaskScheduler as a task. Each task carries this listener, which gives it the wrapper
 * and the adapter.
 */
final class OffersListener implements OfferHolder.OnOffersAvailableResponseReceivedListener {
    final HyprMXWrapper wrapper;
    final HyprMXAdapter adapter;
    OffersListener(HyprMXWrapper wrapper, HyprMXAdapter adapter) {
        this.wrapper = wrapper;
        this.adapter = adapter;
    }

    @Override
    public final void onError(int errorCode) {
        // getTaskScheduler is static and is called here through the instance.
        wrapper.getTaskScheduler().execute(new OffersErrorTask(this));
    }

    @Override
    public final void onNoOffersAvailable(OffersAvailableResponse response) {
        wrapper.getTaskScheduler().execute(new NoOffersTask(this));
    }

    @Override
    public final void onOffersAvailable(OffersAvailableResponse response) {
        wrapper.getTaskScheduler().execute(new OffersAvailableTask(this));
    }
}
