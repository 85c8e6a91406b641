// Stands in for the HyprMX SDK: the holder of the offers listener type.
package com.hyprmx.android.sdk.utility;

import com.hyprmx.android.sdk.api.data.OffersAvailableResponse;

public class OfferHolder {

    public interface OnOffersAvailableResponseReceivedListener {
        void onError(int errorCode);

        void onNoOffersAvailable(OffersAvailableResponse response);

        void onOffersAvailable(OffersAvailableResponse response);
    }
}
