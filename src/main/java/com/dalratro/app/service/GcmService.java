/*
 * Turns each incoming push message into a notification that opens MainActivity when tapped. The
 * payload's "message" string becomes the text under the app name, and the tap intent is built
 * through a task back stack.
 */
package com.dalratro.app.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.dalratro.app.R;
import com.dalratro.app.ui.activity.MainActivity;
import com.dalratro.app.util.Logger;
import com.google.android.gms.gcm.GcmListenerService;

public class GcmService extends GcmListenerService {

    @Override
    public void onMessageReceived(String from, Bundle data) {
        super.onMessageReceived(from, data);
        Logger.i(GcmService.class, "Message received: " + from);
        Logger.i(GcmService.class, "Message received: " + data);
        // If the payload has no "message" key this is null, and the notification shows only its
        // title.
        String message = data.getString("message");

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(getNotificationIcon())
                .setAutoCancel(true)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(message)
                .setCategory(NotificationCompat.CATEGORY_PROMO);
        Intent intent = new Intent(this, MainActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntent(intent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and updates its extras
        // each time.
        PendingIntent pendingIntent = stackBuilder
                .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        builder.setContentIntent(pendingIntent);
        // The notification id is fixed at 0, so each new message replaces the previous
        // notification instead of adding another.
        notificationManager.notify(0, builder.build());
    }

    private int getNotificationIcon() {
        boolean useWhiteIcon =
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        // From Lollipop on, small icons are drawn as white silhouettes, so a silhouette drawable
        // is used there; older versions get the launcher icon.
        return useWhiteIcon ? R.drawable.ic_sihluet : R.mipmap.ic_launcher;
    }
}
