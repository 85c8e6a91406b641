// Stands in for the Obrorio SDK's event: no offers are ever available.
package com.obrorio.android;

public class ObrorioEvent {

    private final String name;

    ObrorioEvent(String name) {
        this.name = name;
    }

    public int getOfferCount() {
        return 0;
    }

    public void fire() {
        if (Obrorio.listener != null) {
            Obrorio.listener.onUnavailable(this);
        }
    }
}
