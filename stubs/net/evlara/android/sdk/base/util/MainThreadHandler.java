// Stands in for the missing part of the Evlara SDK: runs tasks on the main thread.
package net.evlara.android.sdk.base.util;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadHandler {

    private static MainThreadHandler instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized MainThreadHandler getInstance() {
        if (instance == null) {
            instance = new MainThreadHandler();
        }
        return instance;
    }

    public boolean post(Runnable task) {
        return handler.post(task);
    }
}
