/*
 * Runs when an offer closes: it clears the adapter's showing flag on the scheduler's thread, then
 * posts MainThreadResetTask to the main looper.
 */
package com.obrorio.android.hyprmx;

final class ResetTask implements Runnable {
    final HyprMXAdapter.CloseHandler closeHandler;
    ResetTask(HyprMXAdapter.CloseHandler closeHandler) {
        this.closeHandler = closeHandler;
    }
    @Override
    public final void run() {
        closeHandler.adapter.showing = false;
        closeHandler.adapter.mainHandler.post(new MainThreadResetTask(this));
    }
}
