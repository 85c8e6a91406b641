/*
 * Wraps the GiftCode list that Gson reads from the gifts key.
 */
package com.dalratro.app.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Deprecated
public class Gifts {

    @SerializedName("gifts") private List<GiftCode> giftCodes;

    public List<GiftCode> getGiftCodes() {
        return giftCodes;
    }
}
