/*
 * Push payload whose fields sit in a nested aps object.
 */
package com.dalratro.app.api.model;

@Deprecated
public class PushMessage {

    private Aps aps;

    public String getAlert() {
        // These getters return null, or 0 for the badge, when the payload has no aps object.
        return aps != null ? aps.alert : null;
    }

    public String getSound() {
        return aps != null ? aps.sound : null;
    }

    public int getBadge() {
        return aps != null ? aps.badge : 0;
    }

    private static class Aps {
        private String alert;
        private String sound;
        private int badge;
    }
}
