/*
 * One balance history entry from the API, with createdAt in Unix seconds shown as a dd.MM.yyyy
 * string. iconUrl has no annotation, so Gson fills it only from an iconUrl key.
 */
package com.dalratro.app.api2.model;

import android.annotation.SuppressLint;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BalanceHistoryItem {

    /**
     * One formatter is shared by every item. SimpleDateFormat is not thread-safe, so getCreatedAt
     * calls must not run on several threads at once. The formatter keeps the default time zone
     * from when the class loaded.
     */
    private static final @SuppressLint("SimpleDateFormat") SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("dd.MM.yyyy");

    @SerializedName("code")
    private String code;

    @SerializedName("status")
    private String status;

    @SerializedName("name")
    private String name;

    @SerializedName("destination")
    private String destination;

    @SerializedName("coins")
    private int coins;

    private String iconUrl;

    @SerializedName("createdAt")
    private long createdAt;

    public String getDestination() {
        return destination;
    }

    public int getCoins() {
        return coins;
    }

    public String getStatus() {
        return status;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getCreatedAt() {
        // Seconds are multiplied by 1000 in long arithmetic before formatting. Example: 60 becomes
        // 60000 milliseconds.
        return SIMPLE_DATE_FORMAT.format(new Date(createdAt * 1000));
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
