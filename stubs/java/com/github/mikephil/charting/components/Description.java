// Stand-in for MPAndroidChart (not available here): holds what the app sets, draws nothing.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {

    private String mText;

    public void setText(String text) {
        mText = text;
    }
}
