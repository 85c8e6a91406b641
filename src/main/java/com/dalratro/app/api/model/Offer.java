/*
 * Common view of APP and OFFERWALL list entries: an icon URL, a name and a type.
 */
package com.dalratro.app.api.model;

@Deprecated
public interface Offer {
    public enum OfferType {
        APP, OFFERWALL,
    }

    public String getIconUrl();

    public String getName();

    public OfferType getType();
}
