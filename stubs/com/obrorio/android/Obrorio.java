// Stands in for the missing part of the Obrorio SDK: init and events, no ad service behind them.
package com.obrorio.android;

import android.content.Context;

public final class Obrorio {

    public interface EventListener {
        boolean shouldOpen(ObrorioEvent event);

        void onUnavailable(ObrorioEvent event);

        void onClosed(ObrorioEvent event);

        void openFlow(ObrorioEvent event, String flow);
    }

    private static String sid;
    static EventListener listener;

    private Obrorio() {
    }

    public static void setVerbosity(boolean verbose) {
    }

    public static void initApp(Context context, String appId) {
    }

    public static void setSid(String value) {
        sid = value;
    }

    public static String getSid() {
        return sid;
    }

    public static void setEventListener(EventListener value) {
        listener = value;
    }

    public static ObrorioEvent createEvent(String name) {
        return new ObrorioEvent(name);
    }
}
