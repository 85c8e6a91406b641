// Stands in for the Fyber (SponsorPay) publisher API. No ad service is here: video requests are
// answered "no offers", and the offer wall intent names the action that standin.StandInActivity
// answers: no offers are available.
package com.sponsorpay.publisher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sponsorpay.publisher.mbe.SPBrandEngageRequestListener;

public class SponsorPayPublisher {

    public static final String ACTION_OFFER_WALL = "com.sponsorpay.OFFER_WALL";

    public static void getIntentForMBEActivity(Activity activity, SPBrandEngageRequestListener listener) {
        listener.onSPBrandEngageOffersNotAvailable();
    }

    public static Intent getIntentForOfferWallActivity(Context context, boolean closeOnRedirect) {
        return new Intent(ACTION_OFFER_WALL);
    }
}
