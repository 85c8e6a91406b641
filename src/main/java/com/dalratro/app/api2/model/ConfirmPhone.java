/*
 * Reply to a phone confirmation, carrying the phoneConfirm flag and a status string, both read by
 * their JSON key names.
 */
package com.dalratro.app.api2.model;

import com.google.gson.annotations.SerializedName;

public class ConfirmPhone {

    @SerializedName("phoneConfirm")
    private boolean phoneConfirm;

    @SerializedName("status")
    private String status;

    public boolean isPhoneConfirm() {
        return phoneConfirm;
    }

    public String getStatus() {
        return status;
    }
}
