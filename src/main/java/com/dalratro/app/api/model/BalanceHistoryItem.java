/*
 * Gson-mapped payment history row: target, coin amount, status and creation time in Unix seconds.
 */
package com.dalratro.app.api.model;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;

@Deprecated
public class BalanceHistoryItem {
    @SuppressLint("SimpleDateFormat")
    private static final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("dd.MM.yyyy");
    private String target;
    private int coins;
    private String status;
    private long created;

    public String getTarget() {
        return target;
    }

    public int getCoins() {
        return coins;
    }

    public String getDate() {
        // Seconds times 1000 is formatted as dd.MM.yyyy in the default time zone; 0 gives
        // 01.01.1970 under UTC.
        return SIMPLE_DATE_FORMAT.format(created * 1000);
    }

    public String getStatus() {
        return status;
    }
}
