// Stand-in for MPAndroidChart (not available here): holds what the app sets, draws nothing.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    protected boolean mEnabled;
    protected float mTextSize;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public void setTextSize(float size) {
        mTextSize = size;
    }
}
