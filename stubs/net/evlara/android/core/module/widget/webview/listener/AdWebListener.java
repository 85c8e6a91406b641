// Stands in for the missing part of the Evlara SDK: a web wall's page actions.
package net.evlara.android.core.module.widget.webview.listener;

public interface AdWebListener {
    boolean postUrl(String url, byte[] data);

    boolean loadUrl(String url);

    boolean onCloseRequested();

    boolean clearHistory();
}
