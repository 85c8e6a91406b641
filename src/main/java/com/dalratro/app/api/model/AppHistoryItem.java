/*
 * Gson-mapped entry in a completed-task history: app name, icon URL, coins earned and creation
 * time.
 */
package com.dalratro.app.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

@Deprecated
public class AppHistoryItem {

    private String name;
    @SerializedName("icon") private String iconUrl;
    private int coins;
    private long created;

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
        // created is in seconds, so it is multiplied by 1000; 1500000000 becomes 1500000000000 ms.
        // Each call returns a new Date.
        return new Date(created * 1000);
    }

}
