// Stands in for the missing part of the Evlara SDK: the data of an ad dialog.
package net.evlara.android.task.config;

import android.content.Context;

import net.evlara.android.sdk.ad.core.view.config.ViewConfig;

public interface AdData {
    boolean isFullScreen();

    int getRequestMethod();

    String getPostData();

    String getUrl();

    ViewConfig getViewConfig();

    int getFlags();

    String getTitle();

    String getPanelMode();

    String getPanelOptions();

    int getWidth(Context context);

    int getHeight(Context context);

    int getX();

    int getY();
}
