/*
 * Response envelope whose data is an object holding a list of Application items under the
 * supportTickets key; getSupportTickets returns null when that key is absent.
 */
package com.dalratro.app.api2.response;

import com.dalratro.app.api2.model.Application;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApplicationsResponse extends GenericResponse<ApplicationsResponse.SupportTickets> {

    public static class SupportTickets {

        @SerializedName("supportTickets")
        private List<Application> supportTickets;

        public List<Application> getSupportTickets() {
            return supportTickets;
        }
    }
}
