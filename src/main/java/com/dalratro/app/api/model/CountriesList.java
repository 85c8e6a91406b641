package com.dalratro.app.api.model;

import java.util.List;

@Deprecated
public class CountriesList {

    private List<Country> countries;

    public void setCountries(List<Country> countries) {
        this.countries = countries;
    }
}
