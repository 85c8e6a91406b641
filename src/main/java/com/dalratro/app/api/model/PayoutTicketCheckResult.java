/*
 * Gson-mapped answer on whether a payout is allowed, with a reason string.
 */
package com.dalratro.app.api.model;

@Deprecated
public class PayoutTicketCheckResult {

    private boolean allowed;
    private String reason;

    public boolean isAllowed() {
        return allowed;
    }

    public String getReason() {
        return reason;
    }
}
