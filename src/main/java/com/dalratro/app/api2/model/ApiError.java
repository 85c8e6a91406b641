/*
 * Error payload from the API. The numeric code and the two texts come from the JSON keys error,
 * error_text and error_text_localized. The second constructor copies those three values out of a
 * BaseResponse, so a failed response can be handled as an ApiError.
 */
package com.dalratro.app.api2.model;

import com.dalratro.app.api2.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class ApiError {

    @SerializedName("error")
    private int error;

    @SerializedName("error_text")
    private String errorText;

    @SerializedName("error_text_localized")
    private String errorTextLocalized;

    /**
     * Has no annotation, so Gson fills it only from an errorType key. Otherwise it stays 0 until
     * setErrorType is called.
     */
    int errorType = 0;

    public ApiError() {
    }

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

    public int getErrorType() {
        return errorType;
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    @Override
    public String toString() {
        // Example: code 401 with text Unauthorized formats as "Error: 401 (Unauthorized)".
        return String.format("Error: %d (%s)", error, errorText);
    }

}
