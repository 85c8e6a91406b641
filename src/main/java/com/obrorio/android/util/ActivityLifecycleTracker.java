/*
 * Turns activity pause and resume callbacks into app-level foreground and background events. Each
 * callback posts a PauseCheck or ResumeCheck to the shared TaskScheduler. On the scheduler thread,
 * that check cancels the previous pendingCheck and schedules a BackgroundRunnable or
 * ForegroundRunnable CHECK_DELAY_MS later. That runnable flips inForeground and notifies listeners
 * only on a real change. A pause followed by a resume within the delay, as when one activity
 * replaces another, therefore produces no events.
 */
package com.obrorio.android.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.obrorio.android.logging.Logger2;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Settle time in milliseconds before a pause or resume is acted on.
     */
    static long CHECK_DELAY_MS = 500;

    Runnable pendingCheck;

    /**
     * Starts true, so the first resume after construction notifies nobody.
     */
    boolean inForeground = true;
    List listeners = new ArrayList();

    Logger2 logger = Logger2.getInstance().forObject(this);

    public ActivityLifecycleTracker(Context context) {
        Application app = (Application) context.getApplicationContext();
        app.registerActivityLifecycleCallbacks(this);
        logger.debug("init");
    }

    protected static TaskScheduler taskQueue() {
        return TaskScheduler.getInstance();
    }

    private void removeListener(ForegroundListener listener) {
        taskQueue().checkThread();
        this.listeners.remove(listener);
    }

    /**
     * Throws when called from another thread while the scheduler's worker thread is alive.
     */
    public final void addListener(ForegroundListener listener) {
        taskQueue().checkThread();
        this.listeners.add(listener);
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {}

    @Override
    public final void onActivityDestroyed(Activity activity) {}

    @Override
    public final void onActivityPaused(Activity activity) {
        taskQueue().post(new PauseCheck(this));
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        taskQueue().post(new ResumeCheck(this));
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

    @Override
    public final void onActivityStarted(Activity activity) {}

    @Override
    public final void onActivityStopped(Activity activity) {}

    public static interface ForegroundListener {
        public void onForeground() ;
        public void onBackground();
    }
}
