/*
 * Links the fragment's annotated fields to views in the inflated layout. The constructor finds
 * each view by id as a required view of the expected type and assigns it to the matching fragment
 * field. unbind clears those fields and the stored target, so a second call throws instead of
 * running twice.
 */
package com.galmerio.servicenavigation;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmerio.servicenavigation.customui.AILineChart;
import com.galmerio.servicenavigation.customui.AiUnitHorizontalBarChart;

public class UnitInfoFragment_ViewBinding implements Unbinder {
  private UnitInfoFragment target;

  public UnitInfoFragment_ViewBinding(UnitInfoFragment target, View source) {
    this.target = target;

    target.mTvCode = Utils.findRequiredViewAsType(source, R.id.tvCode, "field 'mTvCode'", TextView.class);
    target.currentButton = Utils.findRequiredViewAsType(source, R.id.currentButton, "field 'currentButton'", Button.class);
    target.graphButton = Utils.findRequiredViewAsType(source, R.id.graphButton, "field 'graphButton'", Button.class);
    target.lineChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'lineChart'", AILineChart.class);
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.headerTitle, "field 'headerTitle'", TextView.class);
    target.backIcon = Utils.findRequiredViewAsType(source, R.id.headerLeftIcon, "field 'backIcon'", ImageView.class);
    target.mBarChart = Utils.findRequiredViewAsType(source, R.id.barChart, "field 'mBarChart'", AiUnitHorizontalBarChart.class);
  }

  @Override
  public void unbind() {
    UnitInfoFragment target = this.target;
    // A null target means unbind already ran; the error reports that the bindings were already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCode = null;
    target.currentButton = null;
    target.graphButton = null;
    target.lineChart = null;
    target.headerTitle = null;
    target.backIcon = null;
    target.mBarChart = null;
  }
}
