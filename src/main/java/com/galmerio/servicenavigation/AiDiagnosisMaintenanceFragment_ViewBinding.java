/*
 * Binds the chart, header title and back icon of AiDiagnosisMaintenanceFragment from the given
 * view, failing when an id is missing or has another type. unbind clears the fields again and can
 * run only once.
 */
package com.galmerio.servicenavigation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmerio.servicenavigation.customui.AiMaintenanceHorizontalBarChart;

public class AiDiagnosisMaintenanceFragment_ViewBinding implements Unbinder {
  private AiDiagnosisMaintenanceFragment target;

  public AiDiagnosisMaintenanceFragment_ViewBinding(AiDiagnosisMaintenanceFragment target,
      View source) {
    this.target = target;

    // The view with this id must be an AiMaintenanceHorizontalBarChart, not just any chart view.
    target.chart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'chart'", AiMaintenanceHorizontalBarChart.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.headerTitle, "field 'mTitle'", TextView.class);
    target.mBackIcon = Utils.findRequiredViewAsType(source, R.id.headerLeftIcon, "field 'mBackIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    AiDiagnosisMaintenanceFragment target = this.target;
    // A second unbind throws because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chart = null;
    target.mTitle = null;
    target.mBackIcon = null;
  }
}
