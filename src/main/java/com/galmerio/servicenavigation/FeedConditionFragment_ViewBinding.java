/*
 * Connects FeedConditionFragment's four view fields to views in the inflated layout. The
 * constructor finds each view by id, checks its type and stores it in the target's package-visible
 * field; ButterKnife.bind creates this object in onViewCreated.
 */
package com.galmerio.servicenavigation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmerio.servicenavigation.customui.AILineChart;

public class FeedConditionFragment_ViewBinding implements Unbinder {
  private FeedConditionFragment target;

  @UiThread
  public FeedConditionFragment_ViewBinding(FeedConditionFragment target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.headerTitle, "field 'mTitle'", TextView.class);
    target.mTvCode = Utils.findRequiredViewAsType(source, R.id.tvCode, "field 'mTvCode'", TextView.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.headerLeftIcon, "field 'backButton'", ImageView.class);
    target.mChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'mChart'", AILineChart.class);
  }

  /**
   * Works once: it clears the target reference and all four fields, and a second call throws.
   */
  @Override
  public void unbind() {
    FeedConditionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mTvCode = null;
    target.backButton = null;
    target.mChart = null;
  }
}
