/*
 * Copies the "referrer" string extra of each received broadcast into the app's default shared
 * preferences under "friend_promo", which is a separate store from the file Preferences opens.
 */
package com.dalratro.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

public class ReferrerLinkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        String referrerString = extras.getString("referrer");

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("friend_promo", referrerString);
        // apply saves in the background, but the value can be read in-process right away.
        editor.apply();
    }
}
