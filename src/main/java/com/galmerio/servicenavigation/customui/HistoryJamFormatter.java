/*
 * Turns a chart x value into the date of the jam item at that index. It copies the given list, so
 * later additions or removals in the caller's list don't alter the labels.
 */
package com.galmerio.servicenavigation.customui;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.galmerio.servicenavigation.model.JamDataItem;

import java.util.ArrayList;

public class HistoryJamFormatter extends ValueFormatter {

    private final ArrayList<JamDataItem> mJamItems = new ArrayList<>();
    private final int mInterval;

    public HistoryJamFormatter(ArrayList<JamDataItem> jamItems, int interval) {
        mInterval = interval;
        if (jamItems != null) {
            mJamItems.addAll(jamItems);
        }
    }

    @Override
    public String getFormattedValue(float value) {
        // The value is truncated to an index, e.g. 2.9 reads item 2. The index must be within the
        // list's size, and a null item gives an empty label.
        int index = (int) value;
        if (mJamItems.get(index) != null) {
            return mJamItems.get(index).getDate();
        }

        return "";
    }
}
