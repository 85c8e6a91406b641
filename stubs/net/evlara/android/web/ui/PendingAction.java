// Stands in for the missing part of the Evlara SDK: a load that waits for the settings.
package net.evlara.android.web.ui;

class PendingAction {

    int action;
    String url;
    byte[] data;

    PendingAction(WebPanel panel) {
    }
}
