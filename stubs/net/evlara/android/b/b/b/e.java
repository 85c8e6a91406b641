// Stands in for the missing part of the Evlara SDK: a text helper, returning its input trimmed.
package net.evlara.android.b.b.b;

public class e {

    public static String c(String value) {
        return value == null ? null : value.trim();
    }
}
