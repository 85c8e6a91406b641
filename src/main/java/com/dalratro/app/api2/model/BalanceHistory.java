/*
 * Wraps the balance history entries, which arrive under the JSON key itemList; the getter returns
 * null when that key is absent.
 */
package com.dalratro.app.api2.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BalanceHistory {

    @SerializedName("itemList")
    private List<BalanceHistoryItem> paymentHistory;

    public List<BalanceHistoryItem> getPaymentHistory() {
        return paymentHistory;
    }

}
