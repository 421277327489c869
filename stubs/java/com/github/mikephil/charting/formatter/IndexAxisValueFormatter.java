// Stand-in for MPAndroidChart (not available here): holds what the app sets, draws nothing.
package com.github.mikephil.charting.formatter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Maps an axis value, rounded to an index, to the label at that index ("" if out of range). */
public class IndexAxisValueFormatter extends ValueFormatter {

    private final List<String> mValues = new ArrayList<>();

    public IndexAxisValueFormatter(Collection<String> values) {
        mValues.addAll(values);
    }

    @Override
    public String getFormattedValue(float value) {
        int index = Math.round(value);
        if (index < 0 || index >= mValues.size()) {
            return "";
        }
        return mValues.get(index);
    }
}
