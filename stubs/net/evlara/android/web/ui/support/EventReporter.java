// Stands in for the missing part of the Evlara SDK: its event reports, which report nothing.
package net.evlara.android.web.ui.support;

public final class EventReporter {

    private static final EventReporter INSTANCE = new EventReporter();

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public void reportRetry() {
    }

    public void reportAction() {
    }
}
