// Stands in for the missing part of the Evlara SDK: the page client of a web wall.
package net.evlara.android.core.module.web.page.handler;

import android.content.Context;
import android.webkit.WebViewClient;

import net.evlara.android.core.module.widget.webview.listener.AdWebListener;
import net.evlara.android.task.config.TaskConfig;

public class WebPageClient extends WebViewClient {

    public WebPageClient(Context context, AdWebListener listener, TaskConfig config) {
    }
}
