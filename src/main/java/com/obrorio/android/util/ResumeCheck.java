package com.obrorio.android.util;

final class ResumeCheck implements Runnable {
    final ActivityLifecycleTracker tracker;

    ResumeCheck(ActivityLifecycleTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void run() {
        // Replace any pending state check so only the latest lifecycle event counts.
        if (this.tracker.pendingCheck != null) {
            tracker.taskQueue().cancel(this.tracker.pendingCheck);
        }
        this.tracker.taskQueue().schedule(tracker.pendingCheck = new ForegroundRunnable(this),
                ActivityLifecycleTracker.CHECK_DELAY_MS);
    }
}
