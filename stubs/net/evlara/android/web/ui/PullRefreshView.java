// Stands in for the missing part of the Evlara SDK: a web view that is refreshed by pulling; here it only holds the view.
package net.evlara.android.web.ui;

import android.content.Context;
import android.widget.FrameLayout;

import net.evlara.android.task.page.view.ViewConfig;
import net.evlara.android.web.ui.config.WebViewOptions;
import net.evlara.android.widget.refresh.OnRefreshListener;

public class PullRefreshView extends FrameLayout {

    private final WebContent content;

    public PullRefreshView(Context context, WebViewOptions options, ViewConfig config) {
        super(context);
        content = new WebContent(context, options, config);
        addView(content);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
    }

    public WebContent getRefreshableView() {
        return content;
    }

    public void onRefreshComplete() {
    }

    public void stop() {
        content.stopLoading();
    }
}
