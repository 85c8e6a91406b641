// Stands in for the missing part of the Evlara SDK: the loading of its settings.
package net.evlara.android.web.ui.support;

public interface SettingsListener {
    void onSettingsStart();

    void onSettingsLoaded();
}
