/*
 * Reads the default user agent string of a WebView and hands it back through a callback.
 * requestUserAgent stores the callback, then loads immediately on the main thread or posts a
 * UserAgentRunnable to the main looper. getUserAgent returns null until loading has happened.
 */
package com.obrorio.android.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.obrorio.android.logging.Logger2;

public final class UserAgentProvider {

    private Logger2 logger = Logger2.getInstance().forObject(this);

    private Context context;

    private String userAgent;

    private Runnable callback;

    public UserAgentProvider(Context context) {
        this.context = context;
    }

    final void loadUserAgent() {
        WebView webview = new WebView(context);
        WebSettings webSettings = webview.getSettings();

        this.userAgent = webSettings.getUserAgentString();
        logger.info(this.userAgent + "");

        // The callback runs after userAgent is set, so it can call getUserAgent();
        // requestUserAgent must have stored the callback first.
        callback.run();
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void requestUserAgent(Runnable callback) {
        this.callback = callback;
        // A WebView may only be created on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            this.loadUserAgent();
        } else {
            new Handler(Looper.getMainLooper()).post( new UserAgentRunnable(this));
        }
    }
}
