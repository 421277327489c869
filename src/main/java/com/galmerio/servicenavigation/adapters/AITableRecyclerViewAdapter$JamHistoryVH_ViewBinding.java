/*
 * Adds the jam and cbm image views of a jam history row on top of the shared history binding. The
 * superclass constructor binds the four shared views before this one binds its two. unbind clears
 * these two first and then delegates, so the superclass also checks for a repeated unbind.
 */
package com.galmerio.servicenavigation.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.galmerio.servicenavigation.R;

public class AITableRecyclerViewAdapter$JamHistoryVH_ViewBinding extends AITableRecyclerViewAdapter$HistoryVH_ViewBinding {
  /**
   * A separate typed copy of the target, because the superclass field is private and typed to
   * HistoryVH.
   */
  private AITableRecyclerViewAdapter.JamHistoryVH target;

  @UiThread
  public AITableRecyclerViewAdapter$JamHistoryVH_ViewBinding(
      AITableRecyclerViewAdapter.JamHistoryVH target, View source) {
    super(target, source);

    this.target = target;

    target.jam = Utils.findRequiredViewAsType(source, R.id.jam, "field 'jam'", ImageView.class);
    target.cbm = Utils.findRequiredViewAsType(source, R.id.cbm, "field 'cbm'", ImageView.class);
  }

  @Override
  public void unbind() {
    AITableRecyclerViewAdapter.JamHistoryVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.jam = null;
    target.cbm = null;

    super.unbind();
  }
}
