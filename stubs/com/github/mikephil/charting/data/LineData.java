// Stands in for MPAndroidChart's LineData (com.github.mikephil.charting), which is not served: the
// lines a LineChart draws, and whether the point values are written next to the points.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.Arrays;
import java.util.List;

public class LineData {

    private final List<LineDataSet> dataSets;
    private boolean drawValues = true;
    private int valueTextColor = Color.BLACK;

    public LineData(LineDataSet... dataSets) {
        this.dataSets = Arrays.asList(dataSets);
    }

    public List<LineDataSet> getDataSets() {
        return dataSets;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    /** Sets the value text size of every data set of this data. */
    public void setValueTextSize(float sizeSp) {
        for (LineDataSet set : dataSets) {
            set.setValueTextSize(sizeSp);
        }
    }
}
