/*
 * Gson model pairing a list of OtherTask partners with a list of country strings; each list stays
 * null when its key is missing.
 */
package com.dalratro.app.api2.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Partner {
    @SerializedName("partners")
    private ArrayList<OtherTask> partners;

    @SerializedName("countries")
    private ArrayList<String> countries;

    public ArrayList<OtherTask> getPartners() {
        return partners;
    }

    public ArrayList<String> getCountries() {
        return countries;
    }
}
