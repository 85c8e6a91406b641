// Stands in for the missing part of the Evlara SDK: an ad's style.
package net.evlara.android.sdk.ad.ui.web.panel;

public class AdStyle {
}
