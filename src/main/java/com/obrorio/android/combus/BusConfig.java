/*
 * Wraps the bus JSON config store and exposes the last delivered message id plus two nested
 * sections, "beacons" and "msgstores", each with its own host list. Each nested section object is
 * built lazily from the store on first access and then cached in a field, so later calls return
 * the same instance. ComBus reads last_id when starting a beacon or download and writes it after
 * beacon and message store responses.
 */
package com.obrorio.android.combus;

import com.obrorio.android.configuration.BaseConfig;
import com.obrorio.android.configuration.JsonInterface;

import org.json.JSONObject;

public final class BusConfig extends BaseConfig {
	static final class BeaconConfig extends BaseConfig {
	    private static final String KEY_PING_FREQ_SECS = "ping_freq_secs";

	    public BeaconConfig(JsonInterface jsonstore) {
	        super(jsonstore);
	    }

	    private BeaconConfig copy() {
	        // Builds a new wrapper over store.copy(null), with no cached fields shared with this
	        // one.
	        return new BeaconConfig(store.copy(null));
	    }

	    @Override
	    public final JSONObject getDefaults() {
	        return null;
	    }

	    public final int getPingFreqSecs() {
	        // A missing key gives 30.
	        return store.getInteger("ping_freq_secs", Integer.valueOf(30));
	    }

	    public final String[] getHosts() {
	        // An absent "hosts" key yields an empty array; ComBus.updateConfig rejects a config
	        // whose host list is empty.
	        return (String[]) store.getArray("hosts", new String[0], String.class);
	    }
	}

	static final class MsgStoreConfig extends BaseConfig {
	    private static final String KEY_DELAY_SECS = "delayed_download_secs";
	    private static final String KEY_DOWNLOAD = "download";
	    private com.obrorio.android.download.DownloadConfig downloadConfig;

	    public MsgStoreConfig(JsonInterface jsonstore) {
	        super(jsonstore);
	    }

	    private MsgStoreConfig copy() {
	        return new MsgStoreConfig(store.copy(null));
	    }

	    public final Integer getDelaySecs(String payload) {
			// An absent delayed_download_secs object is treated as "{}", so every lookup then
			// falls back to null.
			return (store.getObject("delayed_download_secs", "{}").getInteger(payload, null));
	    }

	    @Override
	    public final JSONObject getDefaults() {
	        return null;
	    }

	    public final String[] getHosts() {
	        return (String[])store.getArray("hosts", new String[0], java.lang.String.class);
	    }

	    public final com.obrorio.android.download.DownloadConfig getDownloadConfig() {
	        // Built once from the "download" object, which defaults to "{}"; ComBus falls back to
	        // its own download config when this one is empty.
	        if(downloadConfig == null)
	            downloadConfig = new com.obrorio.android.download.DownloadConfig(store.getObject("download", "{}"));
	        return downloadConfig;
	    }
	}

	private static final String KEY_LAST_ID = "last_id";
    private static final String KEY_BEACONS = "beacons";
    private static final String KEY_MSGSTORES = "msgstores";
    private static final String KEY_HOSTS = "hosts";
    private BeaconConfig beaconConfig;
    private MsgStoreConfig msgStoreConfig;

    public BusConfig(JsonInterface jsonstore) {
        super(jsonstore);
    }

    @Override
    public final JSONObject getDefaults() {
        return null;
    }

    public final void setLastId(Long lastId) {
        // Stored under last_id; BeaconResponseTask compares incoming message ids against this
        // value.
        store.put("last_id", lastId);
    }

    public final Long getLastId() {
        // Gives -1 when no id has been stored yet, so any real id compares greater.
        return store.getLong("last_id", Long.valueOf(-1L));
    }

    public final BeaconConfig getBeaconConfig() {
        if(beaconConfig == null)
            beaconConfig = new BeaconConfig(store.getObject("beacons", "{}"));
        return beaconConfig;
    }

    public final MsgStoreConfig getMsgStoreConfig() {
        if(msgStoreConfig == null)
            msgStoreConfig = new MsgStoreConfig(store.getObject("msgstores", "{}"));
        return msgStoreConfig;
    }

    public final BusConfig copy() {
    	// The copy starts with null caches, so its sections are rebuilt from the copied store.
    	return new BusConfig(store.copy(null));
    }
}
