// Stands in for the missing part of the Obrorio SDK: the timeout and retry settings of a download.
package com.obrorio.android.download;

import com.obrorio.android.configuration.BaseConfig;
import com.obrorio.android.configuration.JsonInterface;


public class DownloadConfig extends BaseConfig {

    final JsonInterface settings;

    public DownloadConfig(JsonInterface store) {
        super(store);
        settings = this.store;
    }

    public DownloadConfig copy() {
        return new DownloadConfig(store.copy(null));
    }

    public boolean isEmpty() {
        return toJson().length() == 0;
    }

    public double getMaxDelay() {
        return settings.get("retry_max_delay", 3600.0);
    }

    @Override
    public String toString() {
        return store.toString();
    }
}
