// Stands in for the missing part of the Obrorio SDK: runs the wrapper's init on the main thread.
package com.obrorio.android.hyprmx;

import android.app.Activity;

final class InitTask implements Runnable {

    private final HyprMXAdapter adapter;
    private final Activity activity;

    InitTask(HyprMXAdapter adapter, Activity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (adapter.initMethod == null) {
            return;
        }
        try {
            adapter.initMethod.invoke(adapter.wrapperInstance, activity, adapter, adapter.currentConfig);
        } catch (Exception e) {
            adapter.logger.logException(e);
        }
    }
}
