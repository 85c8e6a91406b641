/*
 * Builds a per-class tag and forwards info and error messages to Android's Log only while
 * LOGGING_ENABLED is true; with it false, every call does nothing.
 */
package com.dalratro.app.util;

import android.util.Log;

public class Logger {

    private static final boolean LOGGING_ENABLED = false;
    private static final String TAG = "AppCent";
    private static final String LOGGER_FORMAT = "%s/%s";

    /**
     * The tag is TAG, a slash and the simple class name, so a class Foo gives "AppCent/Foo".
     */
    private static String getTag(Class clazz) {
        String name = clazz.getSimpleName();
        return String.format(LOGGER_FORMAT, TAG, name);
    }

    public static void i(Class clazz, String message) {
        if (LOGGING_ENABLED) Log.i(getTag(clazz), message);
    }

    public static void e(Class clazz, String message) {
        if (LOGGING_ENABLED) Log.e(getTag(clazz), message);
    }
}
