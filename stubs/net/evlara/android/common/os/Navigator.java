// Stands in for the missing part of the Evlara SDK: opens the network settings.
package net.evlara.android.common.os;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public final class Navigator {

    public static void open(Context context) {
        context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
