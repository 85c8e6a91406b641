// Stands in for the missing part of the Obrorio SDK: file helpers, delegating to ConfigUtils.
package com.obrorio.android.util;

import java.io.Closeable;

public final class Utils {

    public static void closeQuietly(Closeable closeable) {
        ConfigUtils.closeQuietly(closeable);
    }

    public static String fileNameFor(String url) {
        return ConfigUtils.toSafeFileName(url);
    }
}
