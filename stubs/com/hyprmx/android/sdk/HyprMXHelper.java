// Stands in for the HyprMX SDK: its helper, which has no content to show.
package com.hyprmx.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.hyprmx.android.sdk.api.data.Offer;

public class HyprMXHelper {

    public interface HyprMXListener {
        void onNoContentAvailable();

        void onOfferCancelled(Offer offer);

        void onOfferCompleted(Offer offer);

        void onUserOptedOut();
    }

    private static HyprMXHelper instance;

    public static HyprMXHelper getInstance() {
        return instance;
    }

    public static HyprMXHelper getInstance(Context context, String distributorId, String propertyId, String userId) {
        if (instance == null) {
            instance = new HyprMXHelper();
        }
        return instance;
    }

    public static void resetInstance() {
        instance = null;
    }

    /**
     * The listener is never called here, so no offer ever completes or is cancelled, unlike
     * HyprMX, which reports the offer result to it.
     */
    public static void processActivityResult(Activity activity, int requestCode, int resultCode, Intent data, HyprMXListener listener) {
    }

    public static void handleOnBackPressed() {
    }

    public static void handleOnCreate(Activity activity, Bundle savedInstanceState) {
    }
}
