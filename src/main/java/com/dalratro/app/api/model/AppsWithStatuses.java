/*
 * Gson-mapped list of app offers, each with its own status, together with a country code.
 */
package com.dalratro.app.api.model;

import java.util.List;

/** Multiple applications with install-statuses */
@Deprecated
public class AppsWithStatuses {

    private String countryCode;
    private List<App> apps;

    public String getCountryCode() {
        return countryCode;
    }

    public List<App> getApps() {
        return apps;
    }
}
