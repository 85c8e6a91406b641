/*
 * Holds the options for showing an ad in a web view: type, URL, title, load parameters, callback,
 * settings and style, each with a plain getter and setter, plus a lookup of the current activity
 * through the load parameters.
 */
package net.evlara.android.ui.dialog;

import android.app.Activity;

import net.evlara.android.sdk.ad.core.view.listener.LoadParams;
import net.evlara.android.sdk.ad.core.view.listener.WebViewListener;
import net.evlara.android.sdk.ad.ui.web.panel.AdSettings;
import net.evlara.android.sdk.ad.ui.web.panel.AdStyle;

public class WebViewOptions {

    /**
     * adType is 0 until it is set.
     */
    private int adType = 0;

    private String adUrl;

    /**
     * This LoadParams is the source that getActivity asks for the current activity.
     */
    private LoadParams listener;

    private WebViewListener callback;

    private String adTitle;

    private AdSettings adSettings;

    private AdStyle adStyle;

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setCallback(WebViewListener callback) {
        this.callback = callback;
    }

    public WebViewListener getCallback() {
        return callback;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public LoadParams getListener() {
        return listener;
    }

    public void setListener(LoadParams listener) {
        this.listener = listener;
    }

    public void setAdSettings(AdSettings adSettings) {
        this.adSettings = adSettings;
    }

    public AdSettings getAdSettings() {
        return adSettings;
    }

    public void setAdStyle(AdStyle adStyle) {
        this.adStyle = adStyle;
    }

    public AdStyle getAdStyle() {
        return adStyle;
    }

    /**
     * Returns null when no listener is set or its getActivity throws, so callers must handle a
     * null activity.
     */
    public Activity getActivity() {
        Activity currentActivity = null;
        try {
            if (listener != null) {
                currentActivity = listener.getActivity();
            }
        } catch (Throwable th) {
        }
        return currentActivity;
    }
}
