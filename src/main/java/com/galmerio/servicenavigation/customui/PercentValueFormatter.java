/*
 * Formats a value as a whole number with grouping separators followed by a percent sign, e.g.
 * 1234.6 gives "1,235%" in an English locale.
 */
package com.galmerio.servicenavigation.customui;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

public class PercentValueFormatter extends ValueFormatter {

    private DecimalFormat mFormat;

    public PercentValueFormatter() {
        mFormat = new DecimalFormat("###,###,##0");
    }

    @Override
    public String getFormattedValue(float value) {
        return mFormat.format(value) + "%";
    }

}
