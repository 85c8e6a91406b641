// Stands in for the missing part of the Obrorio SDK: the bus beacon that pings for new messages.
package com.obrorio.android.combus;

interface Beacon {

    interface BeaconListener {
        void onBeaconResult(Long lastId, Long messageId, String payload);

        void onPingDue();
    }

    void addListener(BeaconListener listener);

    void start(long lastId, int pingFreqSecs, boolean skipFirstPing);

    void cancel();
}
