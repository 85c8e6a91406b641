/*
 * Holds an error code with raw and localized text, filled by Gson from error_text and
 * error_text_localized or copied from a BaseResponse.
 */
package com.dalratro.app.api.model;

import com.dalratro.app.api.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

@Deprecated
public class ApiError {

    private int error;

    @SerializedName("error_text")
    private String errorText;

    @SerializedName("error_text_localized")
    private String errorTextLocalized;

    public ApiError() {
    }

    /**
     * response must be non-null; its three error values are copied once and not linked afterwards.
     */
    public ApiError(BaseResponse response) {
        this.error = response.getError();
        this.errorText = response.getErrorText();
        this.errorTextLocalized = response.getErrorTextLocalized();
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

    @Override
    public String toString() {
        // For example, code 5 with text "x" gives "Error: 5 (x)"; the localized text is left out.
        return String.format("Error: %d (%s)", error, errorText);
    }
}
