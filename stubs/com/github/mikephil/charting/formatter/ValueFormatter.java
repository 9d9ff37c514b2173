// Stands in for MPAndroidChart's ValueFormatter (com.github.mikephil.charting), which is not
// served: turns an axis value into the label drawn for it.
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

public abstract class ValueFormatter {

    private static final DecimalFormat DEFAULT = new DecimalFormat("###,###,##0.##");

    public String getFormattedValue(float value) {
        return DEFAULT.format(value);
    }
}
