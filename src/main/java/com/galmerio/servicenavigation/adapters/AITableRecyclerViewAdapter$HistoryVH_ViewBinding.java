/*
 * Binds the four shared views of a history row (code, last days, cumulative and divider) to the
 * fields of a HistoryVH, then clears them on unbind. The jam and service-call binding subclasses
 * run this constructor first and then bind their own image views. unbind must come after the
 * constructor and may run only once.
 */
package com.galmerio.servicenavigation.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmerio.servicenavigation.R;

public class AITableRecyclerViewAdapter$HistoryVH_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind. A null value is the already-cleared check that
   * makes a second unbind throw IllegalStateException.
   */
  private AITableRecyclerViewAdapter.HistoryVH target;

  @UiThread
  public AITableRecyclerViewAdapter$HistoryVH_ViewBinding(
      AITableRecyclerViewAdapter.HistoryVH target, View source) {
    this.target = target;

    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", TextView.class);
    target.lastDays = Utils.findRequiredViewAsType(source, R.id.last_days, "field 'lastDays'", TextView.class);
    target.cumulative = Utils.findRequiredViewAsType(source, R.id.cumulative, "field 'cumulative'", TextView.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AITableRecyclerViewAdapter.HistoryVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.code = null;
    target.lastDays = null;
    target.cumulative = null;
    target.divider = null;
  }
}
