// Stands in for the missing part of the Evlara SDK: the web view of a panel or wall.
package net.evlara.android.web.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import net.evlara.android.core.module.widget.webview.settings.WebContentOptions;
import net.evlara.android.task.page.view.ViewConfig;
import net.evlara.android.web.ui.config.WebViewOptions;

public class WebContent extends WebView {

    public WebContent(Context context, WebViewOptions options, ViewConfig config) {
        super(context);
    }

    public WebContent(Context context, WebContentOptions options) {
        super(context);
    }

    public View getCurrentView() {
        return this;
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public boolean hasBackHistory() {
        return canGoBack();
    }

    public boolean hasForwardHistory() {
        return canGoForward();
    }

    public void pauseContent() {
        onPause();
    }

    public void resumeContent() {
        onResume();
    }

    public void destroyContent() {
        destroy();
    }
}
