/*
 * Wraps the list of App offers with the country code sent alongside them; apps has no annotation,
 * so Gson reads it from an apps key.
 */
package com.dalratro.app.api2.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppsWithStatuses {

    @SerializedName("countryCode")
    private String countryCode;

    private List<App> apps;

    public String getCountryCode() {
        return countryCode;
    }

    public List<App> getApps() {
        return apps;
    }
}
