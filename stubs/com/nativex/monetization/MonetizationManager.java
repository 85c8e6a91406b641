// Stands in for the NativeX SDK. No ad service is here: sessions are not created and no ad is
// fetched or shown; the listeners are told so at once.
package com.nativex.monetization;

import android.app.Activity;
import android.content.Context;

import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.enums.NativeXAdPlacement;
import com.nativex.monetization.listeners.OnAdEventV2;
import com.nativex.monetization.listeners.SessionListener;

public class MonetizationManager {

    public static void createSession(Context context, String appId, String publisherUserId, SessionListener listener) {
        listener.createSessionCompleted(false, false, null);
    }

    public static void fetchAd(Activity activity, NativeXAdPlacement placement, OnAdEventV2 listener) {
        listener.onEvent(AdEvent.NO_AD, null, null);
    }

    public static void showAd(Activity activity, String placementName) {
    }
}
