/*
 * Gson-mapped set of integer balances: the total, plus task, partner and payout amounts, each read
 * by field name.
 */
package com.dalratro.app.api.model;

/**
 * An object wrapper to receive user balance
 */
@Deprecated
public class Balance {

    private int balance;
    private int taskBalance;
    private int partnerBalance;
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
