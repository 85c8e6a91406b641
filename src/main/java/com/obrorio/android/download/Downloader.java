/*
 * Fetches a URL on background threads and hands the response stream to a registered callback,
 * retrying failed attempts with capped exponential backoff. Each attempt runs on its own
 * WorkerThread through DownloadTask, and each retry starts yet another thread from the previous
 * attempt's finally block. The object's monitor guards the shared cancelled flag, the active
 * transport and the callback. shutdown() sets the flag, aborts the connecting transport and wakes
 * any sleeping attempt, so every pending and later attempt ends without connecting.
 */
package com.obrorio.android.download;

import com.obrorio.android.logging.Logger2;
import com.obrorio.android.util.ConfigUtils;
import com.obrorio.android.util.WorkerThread;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;

public final class Downloader {

    public interface StreamCallback {

        public boolean onDownloaded(String downloadId, InputStream inputStream);
    }

    Logger2 log = Logger2.getRoot().forOwner(this);

    /**
     * Set only by shutdown() and never cleared; it is checked after the initial wait and before
     * the stream goes to the callback.
     */
    boolean cancelled;

    DownloadConfig config;
    /**
     * The transport of the attempt now connecting, so that shutdown() can abort it; cleared in
     * doDownload's finally block.
     */
    Transport transport;
    StreamCallback callback;
    File partialDir;

    public Downloader(DownloadConfig config) {
        log.debug("init");
        // A null config falls back to a DownloadConfig built from null.
        this.config = config == null ? new DownloadConfig(null) : config.copy();
    }

    final void startAttempt(final String downloadId, final String url, final double secs, final int attemptNo) {
        WorkerThread thread = new WorkerThread(new DownloadTask(this, downloadId, url, secs, attemptNo));
        thread.start();
    }

    void doDownload(String downloadId, String url, double secs, int attemptNo) {
        String message = "doDownload - downloadId: " + downloadId + " url: " + url + " initialDelaySecs: " + secs + " retryNo: " + attemptNo;
        // The config is added only on the first attempt (attemptNo 0), not on retries.
        if (attemptNo == 0) {
            message += " config: " + config;
        }
        log.debug(message);
        synchronized (this) {
            if (secs > 0) {
                try {
                    log.debug("sleep");
                    // A single shutdown() call wakes every waiting attempt early through
                    // notifyAll(); the cancelled check below then ends it without opening a
                    // connection.
                    wait((long) (secs * 1000));
                    log.debug("wakeup");
                } catch (InterruptedException e) {
                    log.error(e);
                    return;
                }
            }

            if (cancelled) {
                return;
            }
        }

        log.debug("fire");
        InputStream inputStream = null;
        boolean success = false;
        boolean handedOffToCallback = false;
        try {
            synchronized (this) {
                transport = createTransport();
                // The setting is in seconds; an unset value of -1 reaches the transport as -1000.
                Integer timeout = config.settings.get("timeout", -1);
                transport.setTimeout(timeout * 1000);
            }

            // This call stays outside the monitor so that a synchronized shutdown() can call
            // abort() while it blocks.
            inputStream = transport.get(url);
            // An error status carries an error page, not the download; it fails like an I/O error.
            if (transport.getStatusCode() >= HttpURLConnection.HTTP_BAD_REQUEST) {
                throw new IOException("http status " + transport.getStatusCode());
            }

            log.debug("success");
            success = true;

            synchronized (this) {
                if (callback != null && !cancelled) {
                    // the callback takes over the stream only when it accepts the download
                    success = callback.onDownloaded(downloadId, inputStream);
                    handedOffToCallback = success;
                } else {
                    // With no callback or after cancellation, the stream is simply closed and the
                    // attempt counts as a success, so no retry follows.
                    inputStream.close();
                }
            }
        } catch (ConnectTimeoutException e) {
            log.error(e);
        } catch (ClientProtocolException e) {
            log.error(e);
        } catch (IOException e) {
            log.error(e);
        } catch (Transport.AbortException e) {
            // success stays false, so a retry is still started; that attempt sees cancelled and
            // returns before connecting.
            log.debug("aborted!");
        } finally {
            if (!handedOffToCallback) {
                ConfigUtils.closeQuietly(inputStream);
            }
            synchronized (this) {
                transport = null;
            }
            if (!success) {
                int maxCountSetting = config.settings.get("retry_max_count", -1);
                // -1 means no limit; for example, a limit of 3 allows attempts 0 to 3, and after
                // attempt 3 fails the callback gets null.
                if (maxCountSetting == -1) {
                    maxCountSetting = Integer.MAX_VALUE;
                }

                if (attemptNo < maxCountSetting) {
                    // exponential backoff, capped by the configured maximum delay
                    double initialSecs = config.settings.get("retry_initial_delay", -1.0);
                    // Values of -1.0 or less fall back to a one-second base delay.
                    if (initialSecs <= -1.0) {
                        initialSecs = 1.0;
                    }
                    double coefficient = config.settings.get("retry_coefficient", -1.0);
                    // A coefficient at or below 0.001 becomes 1.0, which keeps every retry delay
                    // equal to the base delay.
                    if (coefficient <= 0.001) {
                        coefficient = 1.0;
                    }
                    // For example, a base of 2 s, a coefficient of 2 and attemptNo 3 give 2 * 2^3
                    // = 16 s, cut to getMaxDelay() if that is smaller.
                    double delay = initialSecs * Math.pow(coefficient, attemptNo);
                    if (delay >= config.getMaxDelay()) {
                        delay = config.getMaxDelay();
                    }
                    startAttempt(downloadId, url, delay, attemptNo + 1);
                } else if (callback != null) {
                    // A null stream tells the callback that every allowed attempt has failed.
                    callback.onDownloaded(downloadId, null);
                }
            }
        }
    }

    private Transport createTransport() {
        // Called under the monitor; with a partial directory set, the HTTP transport is wrapped so
        // that it can use that directory.
        if (partialDir == null) {
            log.debug("no partials for http transport");
            return new HttpDownloader();
        }
        else {
            return new ResumableDownloader(new HttpDownloader(), partialDir);
        }
    }

    public final synchronized void shutdown() {
        log.debug("shutdown");
        if (transport != null) {
            transport.abort();
        }
        cancelled = true;
        notifyAll();
    }

    public final synchronized void setCallback(StreamCallback callback) {
        this.callback = callback;
    }

    public final void setPartialDir(File dir) {
        this.partialDir = dir;
    }

    /**
     * Starts attempt 0 on a new thread and returns at once; results arrive only through the
     * callback.
     */
    public final void download(String downloadId, String url, double initialDelaySecs) {
        log.debugValue("config", config.settings);
        startAttempt(downloadId, url, initialDelaySecs, 0);
    }

    public final synchronized void removeCallback() {
        // Once the callback is removed, later streams are closed unread and a final failure is
        // reported to no one.
        callback = null;
    }
}
