// Stands in for MPAndroidChart's ComponentBase (com.github.mikephil.charting), which is not
// served: what every chart part has, whether it is drawn and its text size and colour.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {

    boolean enabled = true;
    float textSizeSp = 10f;
    int textColor = Color.BLACK;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTextSize(float sizeSp) {
        this.textSizeSp = sizeSp;
    }

    public float getTextSize() {
        return textSizeSp;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }
}
