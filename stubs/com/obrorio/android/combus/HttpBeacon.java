// Stands in for the missing part of the Obrorio SDK: the HTTP beacon, which pings nothing.
package com.obrorio.android.combus;

import com.obrorio.android.settings.ClientSettings;

final class HttpBeacon implements Beacon {

    HttpBeacon(ClientSettings settings, String host, int port) {
    }

    @Override
    public void addListener(BeaconListener listener) {
    }

    @Override
    public void start(long lastId, int pingFreqSecs, boolean skipFirstPing) {
    }

    @Override
    public void cancel() {
    }
}
