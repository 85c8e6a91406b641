/*
 * History entry for one app task as the API sends it, with created held as Unix seconds. isLoader
 * has no annotation; it is set in code through setIsLoader, and Gson fills it only if the JSON has
 * an isLoader key.
 */
package com.dalratro.app.api2.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class AppHistoryItem {

    @SerializedName("status")
    private String status;

    @SerializedName("rejectReason")
    private String rejectReason;

    @SerializedName("name")
    private String name;

    @SerializedName("icon")
    private String iconUrl;

    @SerializedName("coins")
    private int coins;

    @SerializedName("created")
    private long created;

    private boolean isLoader;

    public String getStatus() {
        return status;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getCoins() {
        return coins;
    }

    public Date getCreated() {
        // Multiplies seconds by 1000 to get the milliseconds Date expects, in long arithmetic so
        // there is no int overflow. Example: 60 becomes 60000.
        return new Date(created * 1000);
    }

    public boolean isLoader() {
        return isLoader;
    }

    public void setIsLoader(boolean isLoader) {
        this.isLoader = isLoader;
    }

}
