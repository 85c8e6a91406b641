// Stands in for the missing part of the Evlara SDK: a web view's client events.
package net.evlara.android.web.ui.support;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface WebClientListener {
    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    void onPageFinished(WebView view, String url);

    void onPageStarted(WebView view, String url, Bitmap favicon);

    boolean shouldOverrideUrlLoading(WebView view, String url);
}
