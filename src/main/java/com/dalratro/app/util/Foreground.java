/*
 * Counts the app's started activities from lifecycle callbacks and raises a static flag each time
 * that count goes from 0 to 1. Only the start and stop callbacks do anything. init registers one
 * instance, and the count stays matched only if it is registered before the first activity starts.
 */
package com.dalratro.app.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts started activities; when the count leaves 0 (first start, or back from background)
 * isJustFromBackground is set. Readers reset it.
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {

    public static boolean isJustFromBackground;

    /**
     * Rises on each start and falls on each stop. When one screen opens another, the new one
     * starts before the old one stops, so the count stays above 0 between screens.
     */
    private int startedCount = 0;

    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Foreground());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment compares the old value, so a change from 0 to 1 sets the flag and a
        // change from 1 to 2 does not.
        if (startedCount++ == 0) {
            isJustFromBackground = true;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
