// Stands in for the Fyber (SponsorPay) SDK start; there is no Fyber service here.
package com.sponsorpay;

import android.app.Activity;

public class SponsorPay {

    public static void start(String appId, String userId, String securityToken, Activity activity) {
    }
}
