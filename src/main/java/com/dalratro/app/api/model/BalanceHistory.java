/*
 * Wraps the list that Gson reads from the payment_history key.
 */
package com.dalratro.app.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Deprecated
public class BalanceHistory {

    @SerializedName("payment_history") private List<BalanceHistoryItem> paymentHistory;

    public List<BalanceHistoryItem> getPaymentHistory() {
        return paymentHistory;
    }
}
