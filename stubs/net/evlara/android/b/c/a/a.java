// Stands in for the missing part of the Evlara SDK: its value-hiding helper, which returns its input unchanged.
package net.evlara.android.b.c.a;

public class a {

    public static String a(String value, String key) {
        return value;
    }

    public static String b(String value, String key) {
        return value;
    }
}
