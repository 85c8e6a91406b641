// Stands in for the missing part of the Evlara SDK: the device id put in URLs, of which there is none.
package net.evlara.android.task.config;

public final class DeviceInfo {

    public static String getIdentifier() {
        return "";
    }
}
