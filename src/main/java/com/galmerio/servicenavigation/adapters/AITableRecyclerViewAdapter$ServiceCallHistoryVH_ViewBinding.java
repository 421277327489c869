/*
 * Adds the ccf image view of a service-call history row on top of the shared history binding. The
 * superclass constructor binds the four shared views first. unbind nulls ccf and then calls
 * super.unbind, which clears the shared fields. A second unbind throws here before it reaches the
 * superclass.
 */
package com.galmerio.servicenavigation.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.galmerio.servicenavigation.R;

public class AITableRecyclerViewAdapter$ServiceCallHistoryVH_ViewBinding extends AITableRecyclerViewAdapter$HistoryVH_ViewBinding {
  private AITableRecyclerViewAdapter.ServiceCallHistoryVH target;

  @UiThread
  public AITableRecyclerViewAdapter$ServiceCallHistoryVH_ViewBinding(
      AITableRecyclerViewAdapter.ServiceCallHistoryVH target, View source) {
    super(target, source);

    this.target = target;

    target.ccf = Utils.findRequiredViewAsType(source, R.id.ccf, "field 'ccf'", ImageView.class);
  }

  @Override
  public void unbind() {
    AITableRecyclerViewAdapter.ServiceCallHistoryVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ccf = null;

    super.unbind();
  }
}
