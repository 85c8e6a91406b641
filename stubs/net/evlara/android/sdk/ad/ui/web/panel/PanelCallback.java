// Stands in for the missing part of the Evlara SDK: an ad dialog's panel callbacks.
package net.evlara.android.sdk.ad.ui.web.panel;

import net.evlara.android.task.callback.PageCallback;
import net.evlara.android.widget.refresh.OnRefreshListener;

public interface PanelCallback extends PageCallback, OnRefreshListener {
    void onPause();

    void onResume();

    void onDismiss();
}
