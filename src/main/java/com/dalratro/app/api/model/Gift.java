/*
 * Gson-mapped payout option with an enabled flag, currency, name, award, coin amount, icon URL and
 * type.
 */
package com.dalratro.app.api.model;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class Gift {

    /**
     * Read from the JSON key _id.
     */
    @SerializedName("_id") private String id;
    private boolean enabled;
    private String currency;
    private String name;
    private int award;
    /**
     * award and coins are separate integers, each filled by its own JSON key.
     */
    private int coins;
    private String iconUrl;
    private String type;

    public String getId() {
        return id;
    }

    public String getCurrency() {
        return currency;
    }

    public String getName() {
        return name;
    }

    public int getAward() {
        return award;
    }

    public int getCoins() {
        return coins;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getType() {
        return type;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
