/*
 * Delayed check queued by ResumeCheck and the mirror of the background check: it returns early
 * when already foreground, otherwise marks the app foreground and calls onForeground on each
 * listener.
 */
package com.obrorio.android.util;

final class ForegroundRunnable implements Runnable {
    private ResumeCheck resumeCheck;

    ForegroundRunnable(ResumeCheck resumeCheck) {
        this.resumeCheck = resumeCheck;
    }

    @Override
    public final void run() {
        if (resumeCheck.tracker.inForeground) {
            return;
        }

        resumeCheck.tracker.inForeground = true;
        resumeCheck.tracker.logger.debug("app is in foreground");
        for ( Object listener : this.resumeCheck.tracker.listeners) {
            ((ActivityLifecycleTracker.ForegroundListener)listener).onForeground();
        }
    }
}
