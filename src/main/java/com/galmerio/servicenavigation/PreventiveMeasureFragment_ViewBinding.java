/*
 * Assigns the three view fields of PreventiveMeasureFragment from views found by id under a given
 * root, throwing if any is missing or of the wrong type; unbind nulls them and may run only once.
 */
package com.galmerio.servicenavigation;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PreventiveMeasureFragment_ViewBinding implements Unbinder {
  private PreventiveMeasureFragment target;

  public PreventiveMeasureFragment_ViewBinding(PreventiveMeasureFragment target, View source) {
    this.target = target;

    target.m_RecycleView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'm_RecycleView'", RecyclerView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.headerTitle, "field 'mTitle'", TextView.class);
    target.m_offlineMessage = Utils.findRequiredViewAsType(source, R.id.offlineMessage, "field 'm_offlineMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    PreventiveMeasureFragment target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.m_RecycleView = null;
    target.mTitle = null;
    target.m_offlineMessage = null;
  }
}
