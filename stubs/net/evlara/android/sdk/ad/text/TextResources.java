// Stands in for the missing part of the Evlara SDK: the error panel's button texts.
package net.evlara.android.sdk.ad.text;

public final class TextResources {

    public static CharSequence getLeftButtonText() {
        return "Retry";
    }

    public static CharSequence getRightButtonText() {
        return "Network settings";
    }
}
