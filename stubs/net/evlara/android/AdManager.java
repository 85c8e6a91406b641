// Stands in for the missing part of the Evlara SDK: the app-wide init.
package net.evlara.android;

import android.content.Context;

public class AdManager {

    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance(Context context) {
        return INSTANCE;
    }

    public void init(String appId, String appSecret) {
    }
}
