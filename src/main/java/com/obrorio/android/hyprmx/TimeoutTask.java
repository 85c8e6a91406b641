/*
 * Delayed re-init that reruns initWithTimeout only while configSequence still equals the captured
 * sequence; with 3 captured and a current value of 4, it does nothing.
 */
package com.obrorio.android.hyprmx;

import android.app.Activity;

final class TimeoutTask implements Runnable {
    private HyprMXAdapter adapter;
    private int sequence;
    private Activity activity;
    TimeoutTask(HyprMXAdapter adapter, int sequence, Activity activity) {
        this.adapter = adapter;
        this.sequence = sequence;
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (HyprMXAdapter.configSequence == sequence) {
            adapter.initWithTimeout(sequence, activity);
        }
    }
}
