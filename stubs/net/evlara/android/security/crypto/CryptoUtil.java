// Stands in for the missing part of the Evlara SDK: its record cipher, which passes the text through unchanged.
package net.evlara.android.security.crypto;

import java.nio.charset.Charset;

public final class CryptoUtil {

    public static String encrypt(byte[] data, String key) {
        return new String(data, Charset.forName("UTF-8"));
    }

    public static String decrypt(byte[] data, String key) {
        return new String(data, Charset.forName("UTF-8"));
    }
}
