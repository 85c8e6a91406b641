/*
 * Result of a device check: getDevice returns a nested Device with its id and whether it is a
 * customer, or null if the JSON has no device key.
 */
package com.dalratro.app.api2.model;

import com.google.gson.annotations.SerializedName;

public class CheckDeviceResult {

    @SerializedName("device")
    private Device device;

    public Device getDevice() {
        return device;
    }

    public class Device {

        @SerializedName("id")
        private long id;

        @SerializedName("isCustomer")
        private boolean isCustomer;

        public long getId() {
            return id;
        }

        public boolean isCustomer() {
            return isCustomer;
        }
    }

}
