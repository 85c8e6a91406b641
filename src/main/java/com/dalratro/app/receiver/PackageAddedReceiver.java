/*
 * Reacts to every broadcast it receives by starting ApiService with a command extra of
 * "send_installed_apps", leaving the work to that service; the incoming intent's contents are not
 * read.
 */
package com.dalratro.app.receiver;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.dalratro.app.service.ApiService;

public class PackageAddedReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent serviceIntent = new Intent(context, ApiService.class);
        serviceIntent.putExtra("command", "send_installed_apps");
        context.startService(serviceIntent);
    }
}
