// Stands in for the missing part of the Obrorio SDK: starts a new message download for the client.
package com.obrorio.android.combus;

import java.util.ArrayList;

final class DownloadTask implements Runnable {

    private final ComBus client;
    private final ArrayList ackIds;
    private final double delaySecs;

    DownloadTask(ComBus client, ArrayList ackIds, double delaySecs) {
        this.client = client;
        this.ackIds = ackIds;
        this.delaySecs = delaySecs;
    }

    @Override
    public void run() {
        client.cancel();
        client.downloader = client.createDownloader();
        client.downloader.addListener(client);
        client.downloader.startDownload(ackIds, delaySecs, client.config.getLastId(), client.signalMessageId);
    }
}
