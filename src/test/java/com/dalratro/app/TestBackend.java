package com.dalratro.app;

import android.os.Looper;

import com.dalratro.app.pref.Preferences;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in (stubs/server) in-process on a free port and points the app at it.
 */
public class TestBackend {

    public static server.BackendServer start() {
        server.BackendServer backend = new server.BackendServer(0);
        backend.start();
        String base = "http://127.0.0.1:" + backend.getPort();
        Preferences.getInstance().setApiServer(base);
        Preferences.getInstance().setOtherTaskConfigUrl(base + "/binary/aconfig.json");
        return backend;
    }

    /** Runs the main looper until cond holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("condition not met within 10 s");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
