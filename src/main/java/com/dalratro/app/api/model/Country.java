package com.dalratro.app.api.model;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class Country {

    @SerializedName("code")
    private String code;

    @SerializedName("name")
    private String name;

    @SerializedName("appStoreSearchButtonCaption")
    private String appStoreSearchButtonCaption;

    @SerializedName("flag")
    private String flag;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getAppStoreSearchButtonCaption() {
        return appStoreSearchButtonCaption;
    }

    public String getFlag() {
        return flag;
    }

    @Override
    public String toString() {
        return name;
    }
}
