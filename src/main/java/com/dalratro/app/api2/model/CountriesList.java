/*
 * A named ArrayList of Country, so ApiFactory can register CountriesDeserializer for this exact
 * type.
 */
package com.dalratro.app.api2.model;

import java.util.ArrayList;

public class CountriesList extends ArrayList<Country> {
}
