/*
 * Describes one offerwall or video partner entry: a fixed partner type, a position, a mutable
 * ready flag and image, and a description. The three getters map the type to string and drawable
 * resource IDs through switches. Types that a switch does not cover reach its default branch and
 * throw IllegalArgumentException, so callers may ask for names and descriptions only of covered
 * types.
 */
package com.dalratro.app.api.model;

import com.dalratro.app.R;

@Deprecated
public class OfferWallItem{

    /**
     * Adding a value here without a case in getPartnerIconResId makes that method throw for it.
     */
    public static enum OfferWallType{
        SUPERSONIC_OFFERWALL,
        SUPERSONIC_VIDEO,
        AARKI,
        FYBER_OFFERWALL,
        FYBER_VIDEO,
        NATIVEX,
        APPFLY_MOBI,
        EVLARA_OFFERWALL,
        EVLARA_VIDEO,
        VUNGLE,
        TRIAL_OFFER
    }

    /**
     * Final, so an item's partner, and with it every resource ID, stays fixed after construction.
     */
    private final OfferWallType offerWallType;
    /**
     * Taken from initialPosition; no setter changes it afterwards.
     */
    private int position = -1;
    /**
     * Starts false and changes only through setReady, so an item is not ready until a caller marks
     * it.
     */
    private boolean isReady = false;
    private String image = "";
    private String description = "";

    /**
     * Sets every field except isReady; image and description are stored as passed, null included.
     */
    public OfferWallItem(OfferWallType offerWallType, int initialPosition, String image, String description){
        this.offerWallType = offerWallType;
        this.position = initialPosition;
        this.image = image;
        this.description = description;
    }

    public OfferWallType getOfferWallType(){
        return offerWallType;
    }

    public int getPosition(){
        return position;
    }

    public void setReady(boolean ready){
        isReady = ready;
    }

    public boolean isReady(){
        return isReady;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDescription() {
        return description;
    }


    /**
     * EVLARA_OFFERWALL, EVLARA_VIDEO, VUNGLE and TRIAL_OFFER throw IllegalArgumentException here.
     * AARKI and APPFLY_MOBI keep the default string.
     */
    public int getPartnerNameResId(){
        int resId = R.string.partner_nativex;

        switch (offerWallType){
            case NATIVEX:
                resId = R.string.partner_supersonic_offerwall;
                break;
            case FYBER_OFFERWALL:
                resId = R.string.partner_supersonic_video;
                break;
            case FYBER_VIDEO:
                resId = R.string.partner_aarki;
                break;
            case SUPERSONIC_OFFERWALL:
                resId = R.string.partner_fyber_offerwall;
                break;
            case SUPERSONIC_VIDEO:
                resId = R.string.partner_fyber_video;
                break;
            case AARKI:
            case APPFLY_MOBI:
                break;
            default:
                // The message names the constant, for example "Unknown partner: VUNGLE".
                throw new IllegalArgumentException("Unknown partner: " + offerWallType.name());
        }

        return resId;
    }

    /**
     * EVLARA_*, VUNGLE and TRIAL_OFFER throw IllegalArgumentException here, because no description
     * exists for them.
     */
    public int getPartnerDescriptionResId(){
        // Never returned as 0, because every case assigns a resource ID and the default branch
        // throws.
        int resId = 0;

        switch (offerWallType){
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
            case APPFLY_MOBI:
                resId = R.string.partner_appfly_description;
                break;
            default:
                throw new IllegalArgumentException("Unknown partner: " + offerWallType.name());
        }

        return resId;
    }

    /**
     * Every enum value is handled. APPFLY_MOBI, EVLARA_*, VUNGLE and TRIAL_OFFER share ic_partner7.
     */
    public int getPartnerIconResId(){
        int resId = R.drawable.ic_partner7;

        switch (offerWallType){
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
            case APPFLY_MOBI:
            case EVLARA_OFFERWALL:
            case EVLARA_VIDEO:
                break;
            case VUNGLE:
            case TRIAL_OFFER:
                break;
            default:
                // Reached only for a value added to OfferWallType without a case here, since all
                // eleven current values have cases.
                throw new IllegalArgumentException("Unknown partner: " + offerWallType.name());
        }

        return resId;
    }


}
