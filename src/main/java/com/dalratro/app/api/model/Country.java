package com.dalratro.app.api.model;

/**
 * A country of the old API: the same as the api2 one.
 */
@Deprecated
public class Country extends com.dalratro.app.api2.model.Country {
}
