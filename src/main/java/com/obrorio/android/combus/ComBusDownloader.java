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
	
	public ComBusDownloader(String s, String s1, int i, ClientSettings i1, DownloadConfig downloadcfg) {
		log = Logger2.getInstance().forName((new StringBuilder()).append("ComBus").append(getClass().getSimpleName()).toString());
		listeners = new ArrayList();
        host = s1;
        port = i;
        scheme = s;
        // Copies are made so that later changes to the caller's objects do not alter this
        // download.
        settings = i1.copy();
        downloadConfig = downloadcfg.copy();
	}

	private static com.obrorio.android.download.Downloader newHttpDownloader(DownloadConfig downloadcfg) {
        return new com.obrorio.android.download.Downloader(downloadcfg);
    }

	/**
	 * Called from the download callback; synchronized so it cannot interleave with cancel()
	 * clearing the listeners.
	 */
	final synchronized void notifyMessages(JSONObject ajsonobject[], long l) {
        for(com.obrorio.android.combus.Downloader.DownloadListener downloadlistener : (ArrayList<com.obrorio.android.combus.Downloader.DownloadListener>)listeners) {
            downloadlistener.onMessages(ajsonobject, l);
        }

    }

    private synchronized ComBusDownloader addListenerInternal(com.obrorio.android.combus.Downloader.DownloadListener downloadlistener) {
        listeners.add(downloadlistener);
        return this;
    }

    /**
     * When a download finishes, listeners are told a ping is due, which restarts the beacon.
     */
    final synchronized void notifyFinished() {
        for(com.obrorio.android.combus.Downloader.DownloadListener downloadlistener : (ArrayList<com.obrorio.android.combus.Downloader.DownloadListener>)listeners) {
            downloadlistener.onPingDue();
        }

    }

    @Override
    public final com.obrorio.android.combus.Downloader addListener(com.obrorio.android.combus.Downloader.DownloadListener downloadlistener) {
        return addListenerInternal(downloadlistener);
    }

    @Override
    public final synchronized void cancel() {
        // Before a download starts, cancel() does nothing, and listeners added earlier stay
        // registered.
        if(download != null) {
            listeners.clear();
            download.shutdown();
        }
    }

    @Override
    public final synchronized void startDownload(ArrayList arraylist, double d, long l, Long long1) {
        // Each instance performs one download only; a new downloader is made for every fetch.
        if(download != null)
            throw new RuntimeException("already downloading, please use a new client");
        log.info("downloadMsgs");
        String s1 = "";
        // Ack ids are joined with '-', so ids 5 and 7 become "&ack=5-7"; a null or empty list
        // sends no ack.
        if(arraylist != null && arraylist.size() > 0) {
            boolean flag1 = true;
            s1 = "&ack=";
            for(Long long2 : (ArrayList<Long>)arraylist) {
                if(!flag1) {
                    s1 = (new StringBuilder()).append(s1).append("-").toString();
                }
                s1 = (new StringBuilder()).append(s1).append(long2).toString();
                flag1 = false;
            }

        }
        String s2;
        if(long1 == null)
            s2 = "";
        else
            s2 = (new StringBuilder()).append("&signal_message_id=").append(long1).toString();
        Object aobj[] = new Object[9];
        aobj[0] = scheme;
        aobj[1] = host;
        aobj[2] = Integer.valueOf(port);
        aobj[3] = settings.getAppId();
        aobj[4] = settings.getSid();
        aobj[5] = Long.valueOf(l);
        // The current time in milliseconds is added to every request, so each URL differs.
        aobj[6] = Long.valueOf(new Date().getTime());
        aobj[7] = s2;
        aobj[8] = s1;
        String s = String.format("%s://%s:%d/?app_id=%s&sid=%s&last_id=%d&ts=%d%s%s", aobj);
        log.info((new StringBuilder()).append("url: ").append(s).toString());
        DownloadConfig config = downloadConfig;
        download = newHttpDownloader(config);
        DownloadCallback callback = new DownloadCallback(this);
        
        download.setCallback(callback);
        // Delay is in seconds and comes from the jittered beacon value or 0.
        download.download("combus", s, d);

    }

}
