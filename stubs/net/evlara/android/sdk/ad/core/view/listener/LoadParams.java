// Stands in for the missing part of the Evlara SDK: the load parameters of an ad dialog.
package net.evlara.android.sdk.ad.core.view.listener;

import android.app.Activity;

public interface LoadParams extends net.evlara.android.task.page.web.LoadParams {
    void setListener(WebViewListener listener);

    Activity getActivity();
}
