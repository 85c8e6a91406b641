// Stands in for the missing part of the Evlara SDK: its parameter encoder, which returns its input unchanged.
package net.evlara.android.core.util.encode;

public final class ParamEncoder {

    public static String encode(String params) {
        return params;
    }
}
