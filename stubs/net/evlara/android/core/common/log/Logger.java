// Stands in for the missing part of the Evlara SDK: its log.
package net.evlara.android.core.common.log;

import android.util.Log;

public final class Logger {

    public static void error(String message) {
        Log.e("Evlara", message);
    }

    public static void info(String message) {
        Log.i("Evlara", message);
    }
}
