// Stands in for the Aarki offer SDK. No ad service is here, so the app is never registered and no
// ad is shown; the listeners are told so at once.
package com.aarki;

import android.app.Activity;

public class Aarki {

    public enum Status {
        OK, AppNotRegistered
    }

    public interface AarkiListener {
        void onFinished(Status status);
    }

    public interface RewardListener {
        void onFinished(String placementId, int reward);
    }

    public static void registerApp(Activity activity, String clientSecurityKey, String userId, AarkiListener listener) {
        listener.onFinished(Status.AppNotRegistered);
    }

    public static void setRewardListener(RewardListener listener) {
    }

    public static void showAds(Activity activity, String placementId, AarkiListener listener) {
        listener.onFinished(Status.AppNotRegistered);
    }
}
