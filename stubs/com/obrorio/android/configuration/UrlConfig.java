// Stands in for the missing part of the Obrorio SDK: a URL template and the parameter groups it takes.
package com.obrorio.android.configuration;

public interface UrlConfig {

    enum UrlInfo {
        System, Localization, SdkVersion, UserAgent, Os, OsVersion, DeviceIds, Completions, Video,
        CustomParams, ExtendedApi, Timestamp, Base, Display, App, AppVersion, AppId, User, Sid
    }

    String getUrl();

    UrlInfo[] getUrlInfos();
}
