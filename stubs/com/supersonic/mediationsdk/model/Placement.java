// Stands in for a Supersonic reward placement; the stand-in SDK never rewards one.
package com.supersonic.mediationsdk.model;

public class Placement {

    private final String placementName;

    public Placement(String placementName) {
        this.placementName = placementName;
    }

    public String getPlacementName() {
        return placementName;
    }
}
