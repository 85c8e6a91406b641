/*
 * Response envelope whose data holds one integer result, which reads as 0 when the JSON omits it.
 */
package com.dalratro.app.api2.response;

import com.google.gson.annotations.SerializedName;

public class CloseApplicationResponse extends GenericResponse<CloseApplicationResponse.Data> {

    public static class Data {

        @SerializedName("result")
        private int result;

        public int getResult() {
            return result;
        }
    }
}
