// Stands in for the missing part of the Obrorio SDK: runs the wrapper's show on the main thread.
package com.obrorio.android.hyprmx;

final class ShowTask implements Runnable {

    private final HyprMXAdapter adapter;

    ShowTask(HyprMXAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        if (adapter.showMethod == null) {
            return;
        }
        try {
            adapter.showMethod.invoke(adapter.wrapperInstance, adapter, adapter.activity);
        } catch (Exception e) {
            adapter.logger.logException(e);
        }
    }
}
