// Stands in for the missing part of the Evlara SDK: a panel's page events.
package net.evlara.android.web.ui.support;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface Listener {
    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    void onPageFinished(WebView view, String url);

    void onPageStarted(WebView view, String url, Bitmap favicon);
}
