/*
 * Offer entry of type NO_APP_DISCLAIMER that carries a Statistics object and a UserResponse. Both
 * are set by the caller through setters and stay null until then. Its icon URL and name are always
 * null, so callers cannot use them for display.
 */
package com.dalratro.app.api2.model;

import com.dalratro.app.api2.response.UserResponse;

public class NoAppsWall implements Offer {

    Statistics statistics;
    UserResponse userResponse;

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public String getName() {
        return null;
    }

    public void setStatistics(Statistics statistics) {
        this.statistics = statistics;
    }

    public Statistics getStatistics() {
        return statistics;
    }

    public void setUserResponse(UserResponse userResponse) {
        this.userResponse = userResponse;
    }

    public UserResponse getUserResponse() {
        return userResponse;
    }

    @Override
    public OfferType getType() {
        return OfferType.NO_APP_DISCLAIMER;
    }
}
