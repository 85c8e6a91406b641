/*
 * Shows long toasts through one shared Toast and does nothing when App reports no current
 * activity.
 */
package com.dalratro.app.util;

import android.app.Activity;
import android.widget.Toast;

import com.dalratro.app.App;

public class SharedToast {
    static Toast currentToast;

    public static void show(String text) {
        Activity activity = App.getApp().getCurrentActivity();
        if (activity == null) return;
        // Later calls reuse the Toast, so new text replaces the old instead of queuing.
        if (currentToast == null) {
            currentToast = Toast.makeText(activity.getApplicationContext(), text, Toast.LENGTH_LONG);
        } else {
            currentToast.setText(text);
            currentToast.setDuration(Toast.LENGTH_LONG);
        }
        currentToast.show();
    }
}
