// Stands in for the missing part of the Evlara SDK: text helpers.
package net.evlara.android.core.util.text;

public final class TextUtil {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
