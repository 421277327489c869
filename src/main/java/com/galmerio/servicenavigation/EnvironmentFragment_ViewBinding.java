/*
 * Fills EnvironmentFragment's five bound view fields by id from the inflated layout and clears
 * them again on unbind. ButterKnife's findRequiredViewAsType throws if a view is missing or has
 * another type, so the layout must hold all five ids with matching classes.
 */
package com.galmerio.servicenavigation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmerio.servicenavigation.customui.AIDateRangePicker;
import com.galmerio.servicenavigation.customui.LineChart;

public class EnvironmentFragment_ViewBinding implements Unbinder {
  private EnvironmentFragment target;

  public EnvironmentFragment_ViewBinding(EnvironmentFragment target, View source) {
    this.target = target;

    target.tempChart = Utils.findRequiredViewAsType(source, R.id.tempChart, "field 'tempChart'", LineChart.class);
    target.humidityChart = Utils.findRequiredViewAsType(source, R.id.humidityChart, "field 'humidityChart'", LineChart.class);
    target.dateRangePicker = Utils.findRequiredViewAsType(source, R.id.datePicker, "field 'dateRangePicker'", AIDateRangePicker.class);
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.headerTitle, "field 'headerTitle'", TextView.class);
    target.backIcon = Utils.findRequiredViewAsType(source, R.id.headerLeftIcon, "field 'backIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    EnvironmentFragment target = this.target;
    // unbind works once. A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tempChart = null;
    target.humidityChart = null;
    target.dateRangePicker = null;
    target.headerTitle = null;
    target.backIcon = null;
  }
}
