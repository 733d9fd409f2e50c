// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.ComponentBase (not
// served): what axes and the legend share: shown or not, text size and colour.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {

    private boolean mEnabled = true;
    private float mTextSize = 10f;
    private int mTextColor = Color.BLACK;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    /** Text size in dp. */
    public void setTextSize(float size) {
        mTextSize = size;
    }

    public float getTextSize() {
        return mTextSize;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }
}
