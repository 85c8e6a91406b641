package com.dalratro.app.api2.model;

/**
 * The roulette entry of the offers list; its name and icon are always null.
 */
public class RouletteAppsWall implements Offer {

    Roulette roulette;

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public String getName() {
        return null;
    }

    public void setRoulette(Roulette roulette) {
        this.roulette = roulette;
    }

    public Roulette getRoulette() {
        return roulette;
    }

    @Override
    public OfferType getType() {
        return OfferType.ROULETTE;
    }
}
