// Stands in for the missing part of the Evlara SDK: a receiver of ad page events.
package net.evlara.android.sdk.ad.widget.event;

public interface WebEventListener {
    void onAdEvent(WebEvent event);
}
