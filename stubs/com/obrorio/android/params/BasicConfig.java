// Stands in for the missing part of the Obrorio SDK: the app id and sid sent with each URL.
package com.obrorio.android.params;

public interface BasicConfig {
    String getAppId();

    String getSid();
}
