/*
 * Static helpers for the configuration code: a seconds clock, lenient boolean reading from a
 * JsonInterface, SHA-1 hex digests, quiet closing, file-name shortening and JSON string escaping.
 * They keep no state apart from the logger and the hex lookup table used by toHex.
 */
package com.obrorio.android.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.obrorio.android.configuration.JsonInterface;
import com.obrorio.android.logging.Logger2;

import java.io.Closeable;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

import org.json.JSONArray;

public final class ConfigUtils {
    private static String TAG = "Utils";
    private static Logger2 LOG = Logger2.getInstance().forTag(TAG);
    private static char[] HEX_CHARS = {};

    public static long nowSeconds() {
        // Integer division truncates, e.g. 12,999 ms gives 12.
        return Calendar.getInstance().getTime().getTime() / 1000;
    }

    /**
     * Tries the key first as a boolean, then as an integer (0 is false, anything else true), then
     * as a string. A string that is "0" or "false" after lower-casing and trimming is false and
     * any other text true, e.g. " FALSE " gives false and "yes" gives true. Only when all three
     * are absent does defaultValue, possibly null, come back.
     */
    public static Boolean getBoolean(JsonInterface jsonInterface, String key, Boolean defaultValue) {
        boolean result = true;
        Boolean value = jsonInterface.getBoolean(key , null);
        if (value == null) {
            Integer intValue = jsonInterface.getInteger(key, null);
            if (intValue == null) {
                String strValue = jsonInterface.getString(key, null);
                if (strValue != null) {
                    String trimmed = strValue.toLowerCase().trim();

                    result = !trimmed.equals("0") && !trimmed.equals("false");

                    return Boolean.valueOf(result);
                }
            } else {
                if (intValue.intValue() == 0) {
                    result = false;
                }
                return Boolean.valueOf(result);
            }
        } else if (value != null) {
            return value;
        }
        return defaultValue;
    }

    private static String getAppVersion(Context context) {
        try {
            // A missing package yields an empty string rather than null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";

        }
    }

    public static String sha1Hex(String orig) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            Logger2.getInstance().logException(e);
        }

        // Bytes come from the platform default charset, and each byte is printed as two hex
        // digits, e.g. 0x0A becomes 266, then "10a", then "0a" after dropping the first digit.
        byte[] digest = md.digest(orig.getBytes());
        String str = "";
        for (int i = 0; i < digest.length; i++) {
            str = str + Integer.toString((digest[i] & 255) + 256, 16).substring(1);
        }

        return str;
    }

    private static String toHexString(byte[] bytes) {
        StringBuilder str = new StringBuilder("");
        for (int i = 0; i < bytes.length; i++) {
            str.append(Integer.toString((bytes[i] & 255) + 256, 16).substring(1));
        }
        return str.toString();
    }

    /**
     * Null is ignored and an IOException from close is swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        if(closeable != null) {
            try {
                closeable.close();
            } catch(IOException ioe) {
                // ignore
            }
        }
    }

    /**
     * Only logs a failed condition; execution continues.
     */
    private static void assertTrue(boolean condition, String message) {
        if (!condition) {
            Logger2.getInstance().error("ASSERT FAILED: " + message);
        }
    }

    public static String toSafeFileName(String name) {
        String safeName = name.replaceAll("" , "_");
        // Names over 80 characters keep the first 30 and last 40 joined by "__", so a
        // 100-character name becomes 72.
        if (safeName.length() > 80) {
            safeName = new StringBuilder(safeName.substring(0, 30)).append("__").append(safeName.substring(safeName.length() -40)).toString();
        }
        // When the name changed, the SHA-1 hex of the original is prefixed, which keeps originals
        // apart even when their shortened forms match.
        if (!name.equals(safeName)) {
            String hexHash = "";
            try {
                MessageDigest md = MessageDigest.getInstance("SHA-1");
                md.reset();
                md.update(name.getBytes());
                hexHash = toHex(md.digest());
            } catch (NoSuchAlgorithmException e) {
                LOG.error(e.getMessage());
                LOG.logStackTrace(e);
            }
            safeName = new StringBuilder(hexHash).append("_").append(safeName).toString();
        }
        return safeName;
    }

    private static String toHex(byte[] bytes) {
        char[] hexChars = new char[(bytes.length << 1)];
        for (int i = 0; i < bytes.length; i++) {
            int v = bytes[i] & 255;
            hexChars[(i << 1)] = HEX_CHARS[v >>> 4];
            hexChars[(i << 1) + 1] = HEX_CHARS[v & 15];
        }
        return new String(hexChars);
    }

    private static String jsonEscape(String s) {
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(s);
        String jsonArrayString = jsonArray.toString();
        // Serializing a one-element array escapes the string; stripping the brackets leaves the
        // quoted form, e.g. a"b becomes "a\"b" including its quotes.
        return jsonArrayString.substring(1, jsonArrayString.length() - 1);
    }

}
