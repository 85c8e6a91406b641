// Stands in for the missing part of the Evlara SDK: the panel's texts.
package net.evlara.android.res;

public final class TextResources {

    public static String loadingText() {
        return "Loading";
    }

    public static String errorText() {
        return "The page could not be loaded";
    }
}
