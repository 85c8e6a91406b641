// Stands in for the missing part of the Obrorio SDK: the app id and sid of the bus client.
package com.obrorio.android.settings;

public class ClientSettings {

    private String appId;
    private String sid;

    public String getAppId() {
        return appId;
    }

    public String getSid() {
        return sid;
    }

    public ClientSettings copy() {
        ClientSettings copy = new ClientSettings();
        copy.appId = appId;
        copy.sid = sid;
        return copy;
    }
}
