// Stands in for the missing part of the Evlara SDK: the options of a panel's web view.
package net.evlara.android.web.ui.config;

import net.evlara.android.task.page.web.LoadParams;
import net.evlara.android.task.page.web.WebViewListener;
import net.evlara.android.web.ui.support.WebChromeListener;
import net.evlara.android.web.ui.support.WebClientListener;

public class WebViewOptions {

    public void setFlags(int flags) {
    }

    public void setWebViewListener(WebViewListener listener) {
    }

    public void setWebClientListener(WebClientListener listener) {
    }

    public void setWebChromeListener(WebChromeListener listener) {
    }

    public void setPrimaryValue(String value) {
    }

    public void setSecondaryValue(String value) {
    }

    public void setLoadParams(LoadParams params) {
    }
}
