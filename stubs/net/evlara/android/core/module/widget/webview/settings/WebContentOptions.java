// Stands in for the missing part of the Evlara SDK: the options of a web wall's view.
package net.evlara.android.core.module.widget.webview.settings;

import net.evlara.android.core.module.web.page.handler.WebPageClient;
import net.evlara.android.core.module.widget.webview.listener.AdWebListener;

public class WebContentOptions {

    public void setAdType(int type) {
    }

    public void setWebClient(WebPageClient client) {
    }

    public void setListener(AdWebListener listener) {
    }
}
