// Stands in for MPAndroidChart's LineDataSet (com.github.mikephil.charting), which is not served:
// the entries of one line and how the line, its points and their values are drawn.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet {

    /**
     * The library's Mode also has STEPPED and HORIZONTAL_BEZIER.
     */
    public enum Mode {
        LINEAR, CUBIC_BEZIER
    }

    private final List<Entry> entries;
    private float lineWidthDp = 1f;
    private float circleRadiusDp = 4f;
    private Mode mode = Mode.LINEAR;
    private int circleColor = Color.rgb(140, 234, 255);
    private boolean drawFilled;
    private boolean drawCircleHole = true;
    private int color = Color.rgb(140, 234, 255);
    private float valueTextSizeSp = 17f;

    /** The label names the line in a legend; this chart draws no legend. */
    public LineDataSet(List<Entry> entries, String label) {
        // The label is dropped here; the library keeps it and returns it from getLabel.
        this.entries = entries == null ? new ArrayList<>() : entries;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public void setLineWidth(float widthDp) {
        lineWidthDp = widthDp;
    }

    public float getLineWidth() {
        return lineWidthDp;
    }

    public void setCircleRadius(float radiusDp) {
        circleRadiusDp = radiusDp;
    }

    public float getCircleRadius() {
        return circleRadiusDp;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }

    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    public void setDrawCircleHole(boolean enabled) {
        drawCircleHole = enabled;
    }

    public boolean isDrawCircleHoleEnabled() {
        return drawCircleHole;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setValueTextSize(float sizeSp) {
        valueTextSizeSp = sizeSp;
    }

    public float getValueTextSize() {
        return valueTextSizeSp;
    }
}
