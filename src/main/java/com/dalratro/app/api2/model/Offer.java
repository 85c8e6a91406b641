/*
 * Shared contract for list entries; getType tells callers which concrete kind an entry is.
 */
package com.dalratro.app.api2.model;

public interface Offer {

    enum OfferType {
        APP, OFFERWALL, NO_APP_DISCLAIMER, ROULETTE
    }

    String getIconUrl();

    String getName();

    OfferType getType();
}
