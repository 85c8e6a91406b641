/*
 * Response envelope whose data carries a result string that is compared against a fixed marker.
 */
package com.dalratro.app.api2.response;

import com.google.gson.annotations.SerializedName;

public class CheckPromoCodeResponse extends GenericResponse<CheckPromoCodeResponse.Data> {

    public static class Data {

        private static final String RESPONSE_VALID = "valid";
        private static final String RESPONSE_INVALID = "invalid";

        @SerializedName("result")
        private String result;

        /**
         * True only for an exact, case-sensitive match with "valid"; a null result or any other
         * text gives false.
         */
        public boolean isValid() {
            return RESPONSE_VALID.equals(result);
        }
    }
}
