// Stands in for MPAndroidChart's chart description and legend; the PieChart stand-in draws neither.
package com.github.mikephil.charting.components;

public class ComponentBase {

    public void setEnabled(boolean enabled) {
    }
}
