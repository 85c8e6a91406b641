// Stands in for the missing part of the Evlara SDK: runs the load that waited for the settings.
package net.evlara.android.web.ui;

class DeferredLoadTask implements Runnable {

    private final WebPanel panel;
    private final String url;

    DeferredLoadTask(WebPanel panel, String url) {
        this.panel = panel;
        this.url = url;
    }

    @Override
    public void run() {
        PendingAction pending = panel.pendingAction;
        panel.pendingAction = null;
        if (pending.action == 2) {
            panel.postUrl(url, pending.data);
        } else if (pending.action == 3) {
            panel.reloadPage();
        } else {
            panel.loadUrl(url);
        }
    }
}
