/*
 * Performs one message store request. startDownload builds a URL carrying the app id, session id,
 * last id, a timestamp, an optional signal id and any acknowledged ids, then hands it to a
 * download.Downloader with a DownloadCallback bound to this instance. Listeners registered with
 * addListener receive onMessages through notifyMessages and onPingDue through notifyFinished. An
 * instance serves a single download: a second startDownload throws. The listener list, the
 * download and cancellation share the instance lock through synchronized methods.
 */
package com.obrorio.android.combus;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

import com.obrorio.android.download.DownloadConfig;
import com.obrorio.android.logging.Logger2;
import com.obrorio.android.settings.ClientSettings;

final class ComBusDownloader implements com.obrorio.android.combus.Downloader {
	private String host;
	private int port;
	private String scheme;
	private ClientSettings settings;
	private DownloadConfig downloadConfig;
	Logger2 log;
	private ArrayList listeners;
	private com.obrorio.android.download.Downloader download;
	
	public ComBusDownloader(String scheme, String host, int port, ClientSettings settings, DownloadConfig downloadConfig) {
		// The logger name is "ComBus" plus the simple class name, giving "ComBusComBusDownloader".
		log = Logger2.getInstance().forName((new StringBuilder()).append("ComBus").append(getClass().getSimpleName()).toString());
		listeners = new ArrayList();
        this.host = host;
        this.port = port;
        this.scheme = scheme;
        // Settings and download config are kept as copies taken at construction.
        this.settings = settings.copy();
        this.downloadConfig = downloadConfig.copy();
	}

	private static com.obrorio.android.download.Downloader newHttpDownloader(DownloadConfig downloadConfig) {
        return new com.obrorio.android.download.Downloader(downloadConfig);
    }

	/**
	 * Calls each listener in registration order on the calling thread while holding this lock.
	 */
	final synchronized void notifyMessages(JSONObject messages[], long lastId) {
        for(com.obrorio.android.combus.Downloader.DownloadListener downloadlistener : (ArrayList<com.obrorio.android.combus.Downloader.DownloadListener>)listeners) {
            downloadlistener.onMessages(messages, lastId);
        }

    }

    private synchronized ComBusDownloader addListenerInternal(com.obrorio.android.combus.Downloader.DownloadListener downloadlistener) {
        listeners.add(downloadlistener);
        return this;
    }

    final synchronized void notifyFinished() {
        for(com.obrorio.android.combus.Downloader.DownloadListener downloadlistener : (ArrayList<com.obrorio.android.combus.Downloader.DownloadListener>)listeners) {
            // Listeners treat completion as a due ping, and ComBus responds by scheduling a new
            // beacon.
            downloadlistener.onPingDue();
        }

    }

    @Override
    public final com.obrorio.android.combus.Downloader addListener(com.obrorio.android.combus.Downloader.DownloadListener downloadlistener) {
        return addListenerInternal(downloadlistener);
    }

    @Override
    public final synchronized void cancel() {
        // Before startDownload there is nothing to shut down, so listeners stay registered.
        if(download != null) {
            // Clearing listeners first means no further onMessages or onPingDue reaches them after
            // cancel.
            listeners.clear();
            download.shutdown();
        }
    }

    @Override
    public final synchronized void startDownload(ArrayList ackIds, double delaySecs, long lastId, Long signalMessageId) {
        if(download != null)
            throw new RuntimeException("already downloading, please use a new client");
        log.info("downloadMsgs");
        String ackParam = "";
        // Ids are joined with '-': [5, 7, 9] gives "&ack=5-7-9"; null or empty gives "".
        if(ackIds != null && ackIds.size() > 0) {
            boolean first = true;
            ackParam = "&ack=";
            for(Long ackId : (ArrayList<Long>)ackIds) {
                if(!first) {
                    ackParam = (new StringBuilder()).append(ackParam).append("-").toString();
                }
                ackParam = (new StringBuilder()).append(ackParam).append(ackId).toString();
                first = false;
            }

        }
        String signalParam;
        if(signalMessageId == null)
            signalParam = "";
        else
            signalParam = (new StringBuilder()).append("&signal_message_id=").append(signalMessageId).toString();
        Object args[] = new Object[9];
        args[0] = scheme;
        args[1] = host;
        args[2] = Integer.valueOf(port);
        args[3] = settings.getAppId();
        args[4] = settings.getSid();
        args[5] = Long.valueOf(lastId);
        // ts is the current time in milliseconds, which makes each URL distinct.
        args[6] = Long.valueOf(new Date().getTime());
        args[7] = signalParam;
        args[8] = ackParam;
        String url = String.format("%s://%s:%d/?app_id=%s&sid=%s&last_id=%d&ts=%d%s%s", args);
        log.info((new StringBuilder()).append("url: ").append(url).toString());
        download = newHttpDownloader(downloadConfig);
        DownloadCallback callback = new DownloadCallback(this);
        
        download.setCallback(callback);
        // The delay is passed through to the downloader under the tag "combus".
        download.download("combus", url, delaySecs);

    }

}
