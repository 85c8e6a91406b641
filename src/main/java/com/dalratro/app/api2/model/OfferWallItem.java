/*
 * Describes one partner offer source by a fixed OfferWallType plus a mutable readiness flag. Three
 * lookups turn the type into Android resource IDs from R: a name string, a description string and
 * a drawable icon. Each lookup uses its own switch with one case per constant. The type is set
 * once in the constructor and cannot change, so every lookup on an instance keeps returning the
 * same ID; only the ready flag changes over time.
 */
package com.dalratro.app.api2.model;

import com.dalratro.app.R;

public class OfferWallItem {

    public enum OfferWallType {
        SUPERSONIC_OFFERWALL, SUPERSONIC_VIDEO, AARKI, FYBER_OFFERWALL, FYBER_VIDEO, NATIVEX
    }

    /**
     * Starts false and changes only through setReady; the resource lookups never read it.
     */
    private boolean isReady = false;

    private final OfferWallType offerWallType;

    public OfferWallItem(OfferWallType offerWallType) {
        this.offerWallType = offerWallType;
    }

    public OfferWallType getOfferWallType() {
        return offerWallType;
    }

    public void setReady(boolean isReady) {
        this.isReady = isReady;
    }

    public boolean isReady() {
        return isReady;
    }

    /**
     * Maps the type to its name string, e.g. AARKI yields R.string.partner_aarki. A null type
     * makes the switch throw NullPointerException before any case is checked.
     */
    public int getPartnerNameResId() {
        final int resId;
        switch (offerWallType) {
            case SUPERSONIC_OFFERWALL:
                resId = R.string.partner_supersonic_offerwall;
                break;

            case SUPERSONIC_VIDEO:
                resId = R.string.partner_supersonic_video;
                break;

            case AARKI:
                resId = R.string.partner_aarki;
                break;

            case FYBER_OFFERWALL:
                resId = R.string.partner_fyber_offerwall;
                break;

            case FYBER_VIDEO:
                resId = R.string.partner_fyber_video;
                break;

            case NATIVEX:
                resId = R.string.partner_nativex;
                break;

            // Reached only by a constant without a case, so a new OfferWallType needs a case here
            // and in both other lookups.
            default:
                throw new IllegalArgumentException("Unknown partner: " + offerWallType.name());
        }

        return resId;
    }

    /**
     * Same mapping to description strings, whose keys are the name keys followed by _description.
     */
    public int getPartnerDescriptionResId() {
        final int resId;
        switch (offerWallType) {
            case SUPERSONIC_OFFERWALL:
                resId = R.string.partner_supersonic_offerwall_description;
                break;

            case SUPERSONIC_VIDEO:
                resId = R.string.partner_supersonic_video_description;
                break;

            case AARKI:
                resId = R.string.partner_aarki_description;
                break;

            case FYBER_OFFERWALL:
                resId = R.string.partner_fyber_offerwall_description;
                break;

            case FYBER_VIDEO:
                resId = R.string.partner_fyber_video_description;
                break;

            case NATIVEX:
                resId = R.string.partner_nativex_description;
                break;

            default:
                throw new IllegalArgumentException("Unknown partner: " + offerWallType.name());
        }

        return resId;
    }

    /**
     * Icons follow declaration order: the six constants map to ic_partner1 through ic_partner6,
     * e.g. FYBER_OFFERWALL to ic_partner4.
     */
    public int getPartnerIconResId() {
        final int resId;
        switch (offerWallType) {
            case SUPERSONIC_OFFERWALL:
                resId = R.drawable.ic_partner1;
                break;

            case SUPERSONIC_VIDEO:
                resId = R.drawable.ic_partner2;
                break;

            case AARKI:
                resId = R.drawable.ic_partner3;
                break;

            case FYBER_OFFERWALL:
                resId = R.drawable.ic_partner4;
                break;

            case FYBER_VIDEO:
                resId = R.drawable.ic_partner5;
                break;

            case NATIVEX:
                resId = R.drawable.ic_partner6;
                break;

            default:
                throw new IllegalArgumentException("Unknown partner: " + offerWallType.name());
        }

        return resId;
    }
}
