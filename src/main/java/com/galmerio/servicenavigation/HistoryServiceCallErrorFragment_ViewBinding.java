/*
 * Binds the fragment's six views by resource id into its fields, and unbind clears them again.
 * findRequiredViewAsType fails if a view is missing or has the wrong type; the field name string
 * is used in that failure's message. A binder instance can be unbound only once.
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

public class HistoryServiceCallErrorFragment_ViewBinding implements Unbinder {
  private HistoryServiceCallErrorFragment target;

  public HistoryServiceCallErrorFragment_ViewBinding(HistoryServiceCallErrorFragment target,
      View source) {
    this.target = target;

    target.chart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'chart'", AiBarChart.class);
    target.mTvTimeInterval = Utils.findRequiredViewAsType(source, R.id.tvInterval, "field 'mTvTimeInterval'", TimeIntervalFilterTV.class);
    target.mDatePicker = Utils.findRequiredViewAsType(source, R.id.datePicker, "field 'mDatePicker'", AIDateRangePicker.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.headerTitle, "field 'mTitle'", TextView.class);
    target.mTvCode = Utils.findRequiredViewAsType(source, R.id.tvCode, "field 'mTvCode'", TextView.class);
    target.mBackIcon = Utils.findRequiredViewAsType(source, R.id.headerLeftIcon, "field 'mBackIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    HistoryServiceCallErrorFragment target = this.target;
    // A second unbind throws, because the target reference was cleared by the first.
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
