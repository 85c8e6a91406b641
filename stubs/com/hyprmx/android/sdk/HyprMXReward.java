// Stands in for the HyprMX SDK: a reward description.
package com.hyprmx.android.sdk;

public class HyprMXReward {

    public HyprMXReward(int id, float value, int max, String title, int limit) {
    }
}
