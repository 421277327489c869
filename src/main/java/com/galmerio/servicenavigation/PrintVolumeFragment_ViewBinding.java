/*
 * Binds PrintVolumeFragment's five view fields to the views with matching ids under a given root
 * view, and clears them again. The constructor looks up each id as a required view of the field's
 * type and writes it straight into the fragment's package-visible field. unbind sets those fields
 * to null and drops its link to the fragment, so calling unbind a second time throws
 * IllegalStateException.
 */
package com.galmerio.servicenavigation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmerio.servicenavigation.customui.AIDateRangePicker;
import com.galmerio.servicenavigation.customui.AiStackBarChart;
import com.galmerio.servicenavigation.customui.TimeIntervalFilterTV;

public class PrintVolumeFragment_ViewBinding implements Unbinder {
    private PrintVolumeFragment target;

    public PrintVolumeFragment_ViewBinding(PrintVolumeFragment target, View source) {
        this.target = target;

        // The text names the field, so a failed lookup can report which binding is missing.
        target.chart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'chart'", AiStackBarChart.class);
        target.mTvTimeInterval = Utils.findRequiredViewAsType(source, R.id.tvInterval, "field 'mTvTimeInterval'", TimeIntervalFilterTV.class);
        target.mDatePicker = Utils.findRequiredViewAsType(source, R.id.datePicker, "field 'mDatePicker'", AIDateRangePicker.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.headerTitle, "field 'mTitle'", TextView.class);
        target.mBackIcon = Utils.findRequiredViewAsType(source, R.id.headerLeftIcon, "field 'mBackIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        PrintVolumeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.chart = null;
        target.mTvTimeInterval = null;
        target.mDatePicker = null;
        target.mTitle = null;
        target.mBackIcon = null;
    }
}
