// Stands in for the HyprMX SDK: a presentation that never has offers.
package com.hyprmx.android.sdk;

import android.content.Context;

import com.hyprmx.android.sdk.utility.OfferHolder;

import java.util.List;

public class HyprMXPresentation {

    public void prepare(OfferHolder.OnOffersAvailableResponseReceivedListener listener) {
        listener.onNoOffersAvailable(null);
    }

    public void setRewards(List rewards) {
    }

    public void show(Context context) {
    }

    public boolean isEnabled() {
        return false;
    }
}
