/*
 * Finds each required view of a HistoryJamFragment layout by id and assigns it, cast to the
 * declared type, to the matching fragment field; unbind clears those fields again. A missing view
 * or a wrong type fails through butterknife's findRequiredViewAsType, and the field description
 * names the field in that failure.
 */
package com.galmerio.servicenavigation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmerio.servicenavigation.customui.AIDateRangePicker;
import com.galmerio.servicenavigation.customui.AiBarChart;
import com.galmerio.servicenavigation.customui.TimeIntervalFilterTV;

public class HistoryJamFragment_ViewBinding implements Unbinder {
    private HistoryJamFragment target;

    public HistoryJamFragment_ViewBinding(HistoryJamFragment target, View source) {
        this.target = target;

        target.chart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'chart'", AiBarChart.class);
        target.mTvTimeInterval =
                Utils.findRequiredViewAsType(source, R.id.tvInterval, "field 'mTvTimeInterval'", TimeIntervalFilterTV.class);
        target.mDatePicker = Utils.findRequiredViewAsType(source, R.id.datePicker, "field 'mDatePicker'", AIDateRangePicker.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.headerTitle, "field 'mTitle'", TextView.class);
        target.mTvCode = Utils.findRequiredViewAsType(source, R.id.tvCode, "field 'mTvCode'", TextView.class);
        target.mBackIcon = Utils.findRequiredViewAsType(source, R.id.headerLeftIcon, "field 'mBackIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        HistoryJamFragment target = this.target;
        // Clearing target first makes a second unbind throw instead of silently running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.chart = null;
        target.mTvTimeInterval = null;
        target.mDatePicker = null;
        target.mTitle = null;
        target.mTvCode = null;
        target.mBackIcon = null;
    }
}
