// Stands in for MPAndroidChart's percent value formatter; the PieChart stand-in draws no values.
package com.github.mikephil.charting.formatter;

public class PercentFormatter {
}
