/*
 * Gson-mapped result of using a payout ticket: an accepted flag and a reason.
 */
package com.dalratro.app.api.model;

@Deprecated
public class UsePayoutTicketResult {

    private boolean accepted;
    private String reason;

    public boolean isAccepted() {
        return accepted;
    }

    public String getReason() {
        return reason;
    }
}
