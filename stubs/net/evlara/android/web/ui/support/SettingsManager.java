// Stands in for the missing part of the Evlara SDK: its settings, which are always ready.
package net.evlara.android.web.ui.support;

public final class SettingsManager {

    private static final SettingsManager INSTANCE = new SettingsManager();

    public static SettingsManager getInstance() {
        return INSTANCE;
    }

    public void addListener(SettingsListener listener) {
    }

    public boolean isReady() {
        return true;
    }
}
