// Stands in for the missing part of the Evlara SDK: a web view's chrome events.
package net.evlara.android.web.ui.support;

import android.webkit.WebView;

public interface WebChromeListener {
    void onProgressChanged(WebView view, int progress);

    void onReceivedTitle(WebView view, String title);
}
