/*
 * Shows a chart tooltip for a bar chart, filling its text views from the highlighted entry's x
 * index. The constructor chosen sets the mode. With stack values it shows the x label, a total and
 * the first two stack components; otherwise it shows the x label and one formatted value.
 * setFormat must be called before the first refresh, since both modes pass format to
 * String.format.
 */
package com.galmerio.servicenavigation.customui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.galmerio.servicenavigation.R;

import java.util.ArrayList;
import java.util.Locale;

public class CustomBarMarkerView extends MarkerView {

    /**
     * These initializers run after super(context, layoutResource) has inflated the layout, so the
     * lookups find the views of that layout.
     */
    TextView x = findViewById(R.id.xValue);
    TextView y = findViewById(R.id.yValue);
    ArrayList<String> mXValues;
    ArrayList<BarEntry> mStackValues;
    TextView totalValue;
    String format;
    Context mContext;

    public CustomBarMarkerView(Context context, int layoutResource, ArrayList<String> mXValues) {
        super(context, layoutResource);
        this.mXValues = mXValues;
    }

    public CustomBarMarkerView(Context context, int layoutResource, ArrayList<String> mXValues, ArrayList<BarEntry> mStackValues) {
        super(context, layoutResource);
        // Only the stacked constructor looks up totalValue and keeps the context; the other mode
        // never touches them.
        totalValue = findViewById(R.id.totalValue);
        this.mXValues = mXValues;
        this.mStackValues = mStackValues;
        this.mContext = context;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        if (mStackValues != null){
            // The entry's x is used as an index into mXValues and, in stacked mode, mStackValues,
            // so both lists must line up with the bar positions.
            x.setText(mXValues.get((int) e.getX()));
            totalValue.setText(String.format(format, (int)e.getY()));
            // Each bar needs at least two stack values: index 0 is shown as mono and index 1 as
            // color, e.g. stack {3, 5} gives "(mono:3,color:5)" with the localized labels.
            float[] values = mStackValues.get((int) e.getX()).getYVals();
            int monoValue = (int)values[0];
            int colorValue = (int)values[1];
            String finalString = "(".concat(this.mContext.getString(R.string.mono)+":").concat(monoValue+",")
                    .concat(this.mContext.getString(R.string.color)+":").concat(colorValue+")");
            y.setText(finalString);
        } else {
            x.setText(mXValues.get((int) e.getX()));
            y.setText(String.format(Locale.ENGLISH, format, (int)e.getY()));

        }
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Centers the marker over the touch point and puts it fully above it, e.g. width 200 and
        // height 80 give an offset of (-100, -80).
        return new MPPointF(-(getWidth() / 2f),  -getHeight());
    }

    public void setFormat(String format) {
        this.format = format;
    }
}
