// Stands in for the missing part of the Obrorio SDK: the tracker of its own activities, which tracks nothing.
package com.obrorio.android.views;

import android.app.Activity;

public class ActivityTracker {

    private static final ActivityTracker INSTANCE = new ActivityTracker();

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public void track(Class activityClass) {
    }

    public void untrack(Activity activity) {
    }
}
