// Stands in for the Supersonic SDK. No ad service is here: the offer wall does not initialise and
// no video is available; the listeners are told so at once, and show requests show nothing.
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;

import com.supersonic.mediationsdk.logger.SupersonicError;

public class Supersonic {

    private OfferwallListener offerwallListener;
    private RewardedVideoListener rewardedVideoListener;

    public void setOfferwallListener(OfferwallListener listener) {
        offerwallListener = listener;
    }

    public void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public void initOfferwall(Activity activity, String appKey, String userId) {
        if (offerwallListener != null) {
            offerwallListener.onOfferwallInitFail(new SupersonicError(0, "no offer wall available"));
        }
    }

    public void initRewardedVideo(Activity activity, String appKey, String userId) {
        if (rewardedVideoListener != null) {
            rewardedVideoListener.onVideoAvailabilityChanged(false);
        }
    }

    public void showOfferwall() {
    }

    public void showRewardedVideo() {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }
}
