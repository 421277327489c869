/*
 * Binds ConsumableFragment's view fields. The constructor finds the chart, header title and back
 * icon by id in the source view and stores them in the fragment. unbind nulls those fields and
 * drops the target reference.
 */
package com.galmerio.servicenavigation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmerio.servicenavigation.customui.AILineChart;

public class ConsumableFragment_ViewBinding implements Unbinder {
  private ConsumableFragment target;

  @UiThread
  public ConsumableFragment_ViewBinding(ConsumableFragment target, View source) {
    this.target = target;

    target.lineChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'lineChart'", AILineChart.class);
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.headerTitle, "field 'headerTitle'", TextView.class);
    target.backIcon = Utils.findRequiredViewAsType(source, R.id.headerLeftIcon, "field 'backIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConsumableFragment target = this.target;
    // Because the target is cleared, a second unbind call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lineChart = null;
    target.headerTitle = null;
    target.backIcon = null;
  }
}
