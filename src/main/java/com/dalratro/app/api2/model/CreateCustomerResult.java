/*
 * Carries the token the API returns under access_token, exposed through getToken.
 */
package com.dalratro.app.api2.model;

import com.google.gson.annotations.SerializedName;

public class CreateCustomerResult {

    @SerializedName("access_token")
    private String token;

    public String getToken() {
        return token;
    }

}
