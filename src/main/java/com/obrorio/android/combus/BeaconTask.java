/*
 * Restarts beaconing: it cancels the running beacon and downloader, builds a new beacon with
 * ComBus as its listener, and starts it from the stored last id.
 */
package com.obrorio.android.combus;

final class BeaconTask implements Runnable {
	private ComBus client;
	private boolean skipFirstPing;

	BeaconTask(ComBus combus, boolean skipFirstPing) {
        client = combus;
        this.skipFirstPing = skipFirstPing;
    }

    @Override
    public final void run() {
        client.cancel();
        client.beacon = client.createBeacon();
        client.beacon.addListener(client);
        BusConfig busconfig = client.config;
        long lastId = busconfig.getLastId().longValue();
        BusConfig.BeaconConfig beaconcfg = busconfig.getBeaconConfig();
        // Ping frequency defaults to 30 seconds when beacons.ping_freq_secs is absent.
        int pingFreqSecs = beaconcfg.store.getInteger("ping_freq_secs", Integer.valueOf(30)).intValue();
        client.beacon.start(lastId, pingFreqSecs, skipFirstPing);
    }

}
