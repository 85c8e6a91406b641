/*
 * Holds four integer balances read from JSON keys of the same names. Nothing here computes one
 * from another, and a missing key leaves its field at 0.
 */
package com.dalratro.app.api2.model;

import com.google.gson.annotations.SerializedName;

public class Balance {

    @SerializedName("balance")
    private int balance;

    @SerializedName("taskBalance")
    private int taskBalance;

    @SerializedName("partnerBalance")
    private int partnerBalance;

    @SerializedName("payoutBalance")
    private int payoutBalance;

    public int getBalance() {
        return balance;
    }

    public int getTaskBalance() {
        return taskBalance;
    }

    public int getPartnerBalance() {
        return partnerBalance;
    }

    public int getPayoutBalance() {
        return payoutBalance;
    }

}
