// Stands in for the missing part of the Evlara SDK: an ad's settings.
package net.evlara.android.sdk.ad.ui.web.panel;

public class AdSettings {
}
