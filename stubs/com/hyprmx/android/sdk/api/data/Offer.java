// Stands in for the HyprMX SDK: a completed or cancelled offer.
package com.hyprmx.android.sdk.api.data;

public class Offer {

    public String getRewardId() {
        return null;
    }

    public Integer getRewardQuantity() {
        return null;
    }
}
