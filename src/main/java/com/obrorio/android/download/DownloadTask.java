/*
 * Carries one download attempt's arguments onto a worker thread, where run() passes them back to
 * the owning Downloader's doDownload, which does the delay, the fetch and any retry.
 */
package com.obrorio.android.download;

final class DownloadTask implements Runnable {

    private Downloader owner;
    private String downloadId, url;
    private double initialDelaySecs;
    private int retryNo;
    
    DownloadTask(Downloader owner, String downloadId, String url, double initialDelaySecs, int retryNo) {
        this.owner = owner;
        this.downloadId = downloadId;
        this.url = url;
        this.initialDelaySecs = initialDelaySecs;
        this.retryNo = retryNo;
    }
    
    @Override
    public final void run() {
        owner.log.debug("thread started");
        owner.doDownload(downloadId, url, initialDelaySecs, retryNo);
    }
}
