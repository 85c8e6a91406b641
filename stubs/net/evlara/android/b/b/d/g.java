// Stands in for the missing part of the Evlara SDK: a key helper, returning its input unchanged.
package net.evlara.android.b.b.d;

public class g {

    public static String a(String value) {
        return value;
    }
}
