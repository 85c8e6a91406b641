// Stands in for the Vungle SDK. No ad service is here, so no ad is ever playable.
package com.vungle.publisher;

import android.content.Context;

public class VunglePub {

    private static final VunglePub INSTANCE = new VunglePub();

    private final AdConfig globalAdConfig = new AdConfig();

    public static VunglePub getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId) {
    }

    public boolean isAdPlayable() {
        return false;
    }

    public AdConfig getGlobalAdConfig() {
        return globalAdConfig;
    }

    public void playAd(AdConfig config) {
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
