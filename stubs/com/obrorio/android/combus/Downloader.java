// Stands in for the missing part of the Obrorio SDK: the bus message downloader.
package com.obrorio.android.combus;

import org.json.JSONObject;

import java.util.ArrayList;

interface Downloader {

    interface DownloadListener {
        void onMessages(JSONObject[] messages, long lastId);

        void onPingDue();
    }

    Downloader addListener(DownloadListener listener);

    void cancel();

    void startDownload(ArrayList ackIds, double delaySecs, long lastId, Long signalMessageId);
}
