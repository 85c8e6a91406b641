/*
 * Callbacks that app list rows use to report taps on an offer, install, coins, load-more or share.
 */
package com.dalratro.app.ui.listener;

import com.dalratro.app.api2.model.App;
import com.dalratro.app.api2.model.Offer;

public interface AppClickListener {
    void onAppClick(Offer offer);

    void onInstallClick(App app);

    void onGetCoinsClick(App app);

    void onMoreLoadClick();

    void onShareClick(String shareUrl);
}
