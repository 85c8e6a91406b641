/*
 * Offer whose type is always OFFERWALL.
 */
package com.dalratro.app.api.model;

@Deprecated
public class OfferWall implements Offer {

    @Override
    public OfferType getType() {
        return OfferType.OFFERWALL;
    }

    @Override
    public String getIconUrl() {
        // Returns null, as getName does too, so callers that show offers must handle null.
        return null;
    }

    @Override
    public String getName() {
        return null;
    }
}
