// Stands in for MPAndroidChart's XAxis (com.github.mikephil.charting), which is not served: the
// horizontal axis and the side of the chart its labels go on.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM
    }

    private XAxisPosition position = XAxisPosition.TOP;

    public XAxis() {
        setDrawGridLines(true);
    }

    public void setPosition(XAxisPosition pos) {
        position = pos;
    }

    public XAxisPosition getPosition() {
        return position;
    }
}
