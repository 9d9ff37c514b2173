// Stands in for MPAndroidChart's YAxis (com.github.mikephil.charting), which is not served: a
// vertical axis on the left or the right of the chart.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
