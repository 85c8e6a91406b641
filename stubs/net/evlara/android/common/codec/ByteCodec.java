// Stands in for the missing part of the Evlara SDK: text to bytes.
package net.evlara.android.common.codec;

import java.io.UnsupportedEncodingException;

public final class ByteCodec {

    public static byte[] toBytes(String text) throws UnsupportedEncodingException {
        return text.getBytes("UTF-8");
    }
}
