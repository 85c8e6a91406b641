package com.dalratro.app.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Envelope fields of every reply. They carry @Expose because error replies are parsed with
 * exposed fields only.
 */
@Deprecated
public class BaseResponse {

    @Expose
    @SerializedName("success")
    private Boolean success;

    @Expose
    @SerializedName("error")
    private int error;

    @Expose
    @SerializedName("error_text")
    private String errorText;

    @Expose
    @SerializedName("error_text_localized")
    private String errorTextLocalized;

    public boolean isSuccess() {
        return success != null ? success : error == 0;
    }

    public int getError() {
        return error;
    }

    public String getErrorText() {
        return errorText;
    }

    public String getErrorTextLocalized() {
        return errorTextLocalized;
    }
}
