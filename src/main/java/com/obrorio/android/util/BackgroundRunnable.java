/*
 * Delayed check queued by PauseCheck: if the app is still marked foreground, it marks it
 * background and calls onBackground on each listener, so repeated pauses notify only once.
 */
package com.obrorio.android.util;

final class BackgroundRunnable implements Runnable {
    private PauseCheck pauseCheck;

    BackgroundRunnable(PauseCheck pauseCheck) {
        this.pauseCheck = pauseCheck;
    }

    @Override
    public final void run() {
        if (pauseCheck.tracker.inForeground) {
            pauseCheck.tracker.inForeground = false;
            this.pauseCheck.tracker.logger.debug("app is in background");
            for (Object listener : pauseCheck.tracker.listeners ) {
                ((ActivityLifecycleTracker.ForegroundListener)listener).onBackground();
            }
        }
    }
}
