/*
 * Gson-mapped device record with type, event and source strings plus validated and activated
 * flags.
 */
package com.dalratro.app.api.model;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class Device {

    /**
     * toString returns the display text "Android" instead of the constant name ANDROID.
     */
    public static enum DeviceType {

        ANDROID("Android");

        private final String mName;

        private DeviceType(String name) {
            mName = name;
        }

        @Override
        public String toString() {
            return mName;
        }
    }


    private String type;
    private String event;
    @SerializedName("source") private String source;
    /**
     * The JSON keys validated and activated are mapped onto the is-prefixed fields.
     */
    @SerializedName("validated") private boolean isValidated;
    @SerializedName("activated") private boolean isActivated;

    public String getType() {
        return type;
    }

    public String getEvent() {
        return event;
    }

    public String getSource() {
        return source;
    }

    public boolean isValidated() {
        return isValidated;
    }

    public boolean isActivated() {
        return isActivated;
    }
}
