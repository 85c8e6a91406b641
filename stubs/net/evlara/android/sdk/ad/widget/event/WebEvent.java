// Stands in for the missing part of the Evlara SDK: an ad page event.
package net.evlara.android.sdk.ad.widget.event;

public class WebEvent {
}
