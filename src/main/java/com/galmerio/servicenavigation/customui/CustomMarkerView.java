/*
 * Shows a line chart tooltip that flips above or below the touched point depending on how close
 * the value is to the chart's y maximum. refreshContent picks the background, paddings and isMax,
 * then fills the text; getOffset reads isMax for the same entry to place the marker. One
 * constructor shows a single value in a text view. The other lists, in a RecyclerView, each data
 * set whose value at that x equals the touched value. setChartView must be called first, since
 * refreshContent reads the chart's y maximum.
 */
package com.galmerio.servicenavigation.customui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.galmerio.servicenavigation.R;
import com.galmerio.servicenavigation.adapters.LineMarkerListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CustomMarkerView extends MarkerView {

    TextView x = findViewById(R.id.xValue);
    /**
     * Set only by the single-value constructor; in list mode it stays null and the code never
     * reads it.
     */
    TextView y;
    boolean isMax;
    RecyclerView yRecyclerView;
    ConstraintLayout layout;
    String format;

    /**
     * Headroom in y units: within this distance of the y maximum the marker is drawn below the
     * point instead of above it.
     */
    private static final int MAX_MARKER = 15;
    private ArrayList<ILineDataSet> mDataSets;
    private boolean isListView;
    private LineMarkerListAdapter mAdapter;


    public CustomMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        y = findViewById(R.id.yValue);
        layout = findViewById(R.id.relativeLayout8);
        // The default pattern renders the integer value with a percent sign, e.g. 42 becomes
        // "42%".
        format = "%d%%";
    }

    public CustomMarkerView(Context context, int layoutResource, ArrayList<ILineDataSet> mDataSets) {
        super(context, layoutResource);
        yRecyclerView = findViewById(R.id.yRecyclerView);
        layout = findViewById(R.id.relativeLayout8);
        format = "%d%%";
        isListView = true;
        mAdapter = new LineMarkerListAdapter(new ArrayList<>());
        yRecyclerView.setAdapter(mAdapter);
        this.mDataSets = mDataSets;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Example with a y maximum of 100: a value of 50 gives 85 > 50, so the marker sits above
        // with the down background; a value of 90 fails the test and the marker flips below.
        if ((this.getChartView().getYChartMax() - MAX_MARKER) > e.getY()) {
            layout.setBackground(getResources().getDrawable(R.drawable.marker_view_down));
            if (isListView){
                yRecyclerView.setPadding(0, 6, 0, 0);
                x.setPadding(0, 0, 0, 48);
            } else {
                y.setPadding(0, 6, 0, 0);
                x.setPadding(0, 0, 0, 36);
            }
            isMax = false;
        } else {
            layout.setBackground(getResources().getDrawable(R.drawable.marker_view_up));
            if (isListView){
                yRecyclerView.setPadding(0, 48, 0, 0);
            } else {
                y.setPadding(0, 36, 0, 0);
            }
            x.setPadding(0, 0, 0, 6);
            isMax = true;
        }
        // The entry's data must be a String holding the x label, otherwise the cast throws.
        String s = (String) e.getData();
        x.setText(s);
        if (isListView){
            ArrayList<String> dataList = new ArrayList<>();
            for (ILineDataSet dataSet: this.mDataSets) {
                List<Entry> entryList = dataSet.getEntriesForXValue(e.getX());
                // Only the first entry at this x is compared, by exact float equality with the
                // touched value. So every set sharing that value is listed, each as its label plus
                // the formatted value.
                if (!entryList.isEmpty() && entryList.get(0).getY() == e.getY()){
                    dataList.add(dataSet.getLabel() + " " + String.format(Locale.ENGLISH, format, (int) e.getY()));
                }
            }
            mAdapter.updateData(dataList);
        } else {
            y.setText(String.format(Locale.ENGLISH, format, (int) e.getY()));
        }
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        if (isMax){
            // Top of the marker at the point, so it hangs below; the else branch puts it fully
            // above.
            return new MPPointF(-(getWidth() / 2f), 0);
        } else {
            return new MPPointF(-(getWidth() / 2f), -getHeight());
        }

    }

    public void setFormat(String format) {
        this.format = format;
    }
}
