// Stands in for the missing part of the Obrorio SDK: ends a message download without reading messages.
package com.obrorio.android.combus;

import com.obrorio.android.util.ConfigUtils;

import java.io.InputStream;

final class DownloadCallback implements com.obrorio.android.download.Downloader.StreamCallback {

    private final ComBusDownloader owner;

    DownloadCallback(ComBusDownloader owner) {
        this.owner = owner;
    }

    @Override
    public boolean onDownloaded(String downloadId, InputStream inputStream) {
        ConfigUtils.closeQuietly(inputStream);
        owner.notifyFinished();
        return true;
    }
}
