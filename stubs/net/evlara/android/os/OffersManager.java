// Stands in for the Evlara SDK's offer wall: it opens nothing.
package net.evlara.android.os;

import android.content.Context;

public class OffersManager {

    private static final OffersManager INSTANCE = new OffersManager();

    public static OffersManager getInstance(Context context) {
        return INSTANCE;
    }

    public void onAppLaunch() {
    }

    public void setCustomUserId(String userId) {
    }

    public void showOffersWall() {
    }

    public void onAppExit() {
    }
}
