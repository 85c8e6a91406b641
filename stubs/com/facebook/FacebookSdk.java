// Stands in for the Facebook SDK entry point. The login stand-in starts no activity, so no
// activity result belongs to Facebook.
package com.facebook;

import android.content.Context;

public class FacebookSdk {

    public static void sdkInitialize(Context context) {
    }

    public static boolean isFacebookRequestCode(int requestCode) {
        return false;
    }
}
