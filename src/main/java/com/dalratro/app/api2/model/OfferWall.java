/*
 * Offer entry holding no data beyond its OFFERWALL type; its icon URL and name are always null.
 */
package com.dalratro.app.api2.model;

public class OfferWall implements Offer {

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public OfferType getType() {
        return OfferType.OFFERWALL;
    }
}
