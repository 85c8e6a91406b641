// Stands in for the Fyber (SponsorPay) publisher API. No ad service is here: video requests are
// answered "no offers", and the offer wall intent names an action nothing on the device answers.
package com.sponsorpay.publisher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sponsorpay.publisher.mbe.SPBrandEngageRequestListener;

public class SponsorPayPublisher {

    public static void getIntentForMBEActivity(Activity activity, SPBrandEngageRequestListener listener) {
        listener.onSPBrandEngageOffersNotAvailable();
    }

    public static Intent getIntentForOfferWallActivity(Context context, boolean closeOnRedirect) {
        return new Intent("com.sponsorpay.OFFER_WALL");
    }
}
