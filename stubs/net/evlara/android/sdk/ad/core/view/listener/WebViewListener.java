// Stands in for the missing part of the Evlara SDK: an ad dialog's page actions.
package net.evlara.android.sdk.ad.core.view.listener;

public interface WebViewListener {
    boolean post(Runnable task);

    boolean loadData(String url, byte[] postData);

    boolean loadUrl(String url);
}
