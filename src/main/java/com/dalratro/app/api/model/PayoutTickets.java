/*
 * Wraps the Gift list that Gson reads from the payoutTickets key.
 */
package com.dalratro.app.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Deprecated
public class PayoutTickets {

    @SerializedName("payoutTickets") private List<Gift> gifts;

    public List<Gift> getGifts() {
        return gifts;
    }
}
