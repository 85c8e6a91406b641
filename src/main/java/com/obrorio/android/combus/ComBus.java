/*
 * Runs the client loop that alternates between a beacon and message store downloads, then routes
 * each downloaded message to registered routers by its header type. Beacon and downloader
 * callbacks are not handled inline: each one posts a task to the shared TaskScheduler, and public
 * entry points call checkThread, so state in this class is used from the scheduler's thread. A
 * cycle runs updateConfig, BeaconTask, onBeaconResult, BeaconResponseTask, scheduleDownload,
 * onMessages, MessageStoreTask, then dispatchMessage and NewMessageTask. MessageStoreTask or
 * BeaconResponseTask then chooses to beacon again or to download again with acknowledgements.
 */
package com.obrorio.android.combus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.Adler32;
import java.util.zip.Checksum;

import org.json.JSONException;
import org.json.JSONObject;

import com.obrorio.android.download.DownloadConfig;
import com.obrorio.android.logging.Logger2;
import com.obrorio.android.messaging.MessageListener;
import com.obrorio.android.util.TaskScheduler;
import com.obrorio.android.settings.ClientSettings;

/**
 * ComBus client: pings a beacon host and downloads messages from a message store,
 * passing them to the registered {@link MessageRouter}s.
 */
public final class ComBus implements com.obrorio.android.combus.Beacon.BeaconListener, com.obrorio.android.combus.Downloader.DownloadListener {
	public static class MessageRouter {
		/**
		 * Maps a message type string to an ArrayList of MessageListener; adding the same listener
		 * twice makes it receive each message twice.
		 */
		public Map listeners;
		
		public MessageRouter() {
			listeners = new HashMap();
		}
		
		/**
		 * Add a listener to a message type
		 */
		public void addListener(String type, MessageListener lis) {
			ArrayList list = (ArrayList)listeners.get(type);
			if(list != null) {
				list.add(lis);
				return;
			}
			list = new ArrayList();
			list.add(lis);
			listeners.put(type, list);
		}
		
		public void dispatch(JSONObject message) {
			try {
				// header.type is required: a missing header or type throws JSONException, which is
				// logged, and no listener is called.
				JSONObject header = message.getJSONObject("header");
				String type = header.getString("type");
				JSONObject body = null;
				// body is optional and is passed as null when absent.
				if(message.has("body")) {
					body = message.getJSONObject("body");
				}
				ArrayList list = (ArrayList)listeners.get(type);
				if(list != null) {
					for(MessageListener lis : (ArrayList<MessageListener>)list) {
						lis.onMessage(type, body);
					}
	
				}
			}
			catch(JSONException jex) {
				Logger2 log = Logger2.getInstance().forObject(this);
				log.logException(jex);
			}
		}
	}

	private ClientSettings settings;
    /**
     * Package-visible so the posted tasks can read and update the last id and the sections.
     */
    BusConfig config;
    private DownloadConfig downloadConfig;
    Logger2 log;
    /**
     * Holds MessageRouter instances; NewMessageTask iterates it while synchronized on this ComBus.
     */
    List listeners;
    Beacon beacon;
    Downloader downloader;
    /**
     * Set by each scheduleDownload and reused by MessageStoreTask when it starts an
     * acknowledgement download.
     */
    Long signalMessageId;

    public ComBus() {
    	log = Logger2.getInstance().forObject(this);
        listeners = new ArrayList();
        TaskScheduler.getInstance().checkThread();
        log.info("create");
    }

    // Picks one of the given items deterministically from the Adler-32 checksum of the key
    private static Object selectByHash(String key, Object items[]) {
        Checksum checksum = new Adler32();
        checksum.update(key.getBytes());
        // Adler-32 is an unsigned 32-bit value, so the remainder is a valid index from 0 to
        // length-1; an empty array would divide by zero, which the host checks in updateConfig
        // prevent. The same key always lands on the same host.
        return items[(int)(checksum.getValue() % items.length)];
    }

    /**
     * Schedule a downloader task
     */
    void scheduleDownload(ArrayList ackIds, double initialDelaySecs, Long signalMessageId) {
        log.info("schedule msgstore");
        log.logValue("ackIds", ackIds);
        log.logValue("initialDelaySecs", Double.valueOf(initialDelaySecs));
        log.logValue("signalMessageId", signalMessageId);
        // Overwrites the id from any earlier download.
        this.signalMessageId = signalMessageId;
        TaskScheduler.getInstance().post(new DownloadTask(this, ackIds, initialDelaySecs));
    }

    /**
     * Dispatch message to all routers
     */
    void dispatchMessage(JSONObject message) {
        TaskScheduler.getInstance().post(new NewMessageTask(this, message));
    }

    /**
     * Schedule a beacon task
     */
    void scheduleBeacon(boolean skipFirstPing) {
        log.info("schedule beacon");
        log.logValue("skipFirstPing", Boolean.valueOf(skipFirstPing));
        TaskScheduler.getInstance().post(new BeaconTask(this, skipFirstPing));
    }

    public final void addListener(MessageRouter msgRouter) {
        TaskScheduler.getInstance().checkThread();
        listeners.add(msgRouter);
    }

    private static TaskScheduler getHelper() {
    	return TaskScheduler.getInstance();
    }

    public final void updateConfig(ClientSettings settings, BusConfig busConfig, DownloadConfig downloadConfig) {
    	boolean changed = false;
        TaskScheduler.getInstance().checkThread();
        log.logValue("initComBusConfig", busConfig == null ? null : busConfig.toJson());
        // Incomplete input is ignored without touching current state or the running beacon.
        if(settings == null || busConfig == null || busConfig.getBeaconConfig().getHosts().length == 0 || busConfig.getMsgStoreConfig().getHosts().length == 0)
            return;
        if(!settings.equals(this.settings)) {
            this.settings = settings.copy();
            changed = true;
        }
        // The stored config is a fresh BusConfig over a copied store, so its lazy section caches
        // start empty.
        if(!busConfig.equals(config)) {
            config = new BusConfig(busConfig.store.copy(null));
            changed = true;
        }
        // downloadConfig is not null-checked, so a null value throws here.
        if(!downloadConfig.equals(this.downloadConfig)) {
            this.downloadConfig = downloadConfig.copy();
            changed = true;
        }
        if(!changed) {
            log.info("nothing to do");
        } else {
            // Any change tears down the beacon and downloader and starts a new beacon with the
            // first ping not skipped.
            cancel();
            scheduleBeacon(false);
            return;
        }
    }

    @Override
    public final void onPingDue() {
        // A finished download also reports here through ComBusDownloader.notifyFinished, so both
        // paths return to beaconing.
        scheduleBeacon(false);
    }

    @Override
    public final void onBeaconResult(Long lastId, Long messageId, String payload) {
        TaskScheduler.getInstance().post(new BeaconResponseTask(this, lastId, messageId, payload));
    }

    @Override
    public final void onMessages(JSONObject messages[], long lastId) {
        TaskScheduler.getInstance().post(new MessageStoreTask(this, messages, lastId));
    }

    public final void cancel() {
        TaskScheduler.getInstance().checkThread();
        if(beacon != null)
            beacon.cancel();
        if(downloader != null)
            downloader.cancel();
    }

   protected final Beacon createBeacon() {
        // The key is "appId:sid"; for example, with hosts ["a:80","b:80"] an even checksum picks
        // "a:80" and an odd one picks "b:80".
        Endpoint endPoint = new Endpoint((String)selectByHash((new StringBuilder()).append(settings.getAppId()).append(":").append(settings.getSid()).toString(), config.getBeaconConfig().getHosts()));

        return new HttpBeacon(settings, endPoint.getHost(), endPoint.getPort());
    }

    protected final Downloader createDownloader() {
    	String hostsArr[] = config.getMsgStoreConfig().getHosts();
        String hashKey = (new StringBuilder()).append(settings.getAppId()).append(":").append(settings.getSid()).toString();

        Endpoint endPoint = new Endpoint((String)selectByHash(hashKey, hostsArr));
        DownloadConfig downloadConfig = config.getMsgStoreConfig().getDownloadConfig();
        // An empty msgstores.download section falls back to the DownloadConfig passed to
        // updateConfig.
        if(downloadConfig.isEmpty()) {
            downloadConfig = this.downloadConfig;
            log.info("use alternative downloader config");
        }
          return new ComBusDownloader(endPoint.getScheme(), endPoint.getHost(), endPoint.getPort(), settings, downloadConfig);
    }

    @Override
    protected final void finalize() throws Throwable {
        // Stops the beacon and downloader when this object is collected.
        cancel();
        super.finalize();
    }

    /**
     * Parses "host:port" or "host:port:scheme"; the last part is used as the URL scheme
     * and defaults to "http".
     */
    public static final class Endpoint {
        private String host;
        private int port;
        private String scheme;

        public final String getScheme() {
            return scheme;
        }

        public final String getHost() {
            return host;
        }

        public final int getPort() {
            return port;
        }

        /**
         * Requires at least one ':' in s. "h:8080" gives host h, port 8080 and scheme http;
         * "h:443:https" gives port 443 and scheme https. A non-numeric port throws
         * NumberFormatException.
         */
        Endpoint(String s) {
            int i = s.indexOf(':');
            int j = s.lastIndexOf(':');
            host = s.substring(0, i);
            if(i == j) {
                port = Integer.parseInt(s.substring(i + 1));
                scheme = "http";
            } else {
                port = Integer.parseInt(s.substring(i + 1, j));
                scheme = s.substring(j + 1);
            }
        }
    }
}
