package com.obrorio.android.hyprmx;

import android.app.Activity;

final class TimeoutTask implements Runnable {
    private HyprMXAdapter adapter;
    private int showId;
    private Activity activity;
    TimeoutTask(HyprMXAdapter adapter, int showId, Activity activity) {
        this.adapter = adapter;
        this.showId = showId;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // A stale sequence ends the cycle; a matching one re-inits, which reschedules another
        // timeout.
        if (HyprMXAdapter.showSequence == showId) {
            adapter.initWithTimeout(showId, activity);
        }
    }
}
