// Stands in for the VK token tracker; the stand-in SDK keeps no session, so no change is reported.
package com.vk.sdk;

public abstract class VKAccessTokenTracker {

    public abstract void onVKAccessTokenChanged(VKAccessToken oldToken, VKAccessToken newToken);

    public void startTracking() {
    }
}
