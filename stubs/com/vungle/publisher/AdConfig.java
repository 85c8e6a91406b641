// Stands in for a Vungle ad configuration; the stand-in SDK never plays an ad with it.
package com.vungle.publisher;

public class AdConfig {

    public void setIncentivized(boolean incentivized) {
    }

    public void setIncentivizedUserId(String userId) {
    }
}
