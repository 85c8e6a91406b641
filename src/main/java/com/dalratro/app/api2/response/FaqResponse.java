/*
 * Response envelope whose data object holds a list of Faq entries under the faq key; getFaq
 * returns null when that key is missing.
 */
package com.dalratro.app.api2.response;

import com.dalratro.app.api2.model.Faq;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FaqResponse extends GenericResponse<FaqResponse.Data> {

    public static class Data {

        @SerializedName("faq")
        private List<Faq> faq;

        public List<Faq> getFaq() {
            return faq;
        }
    }
}
