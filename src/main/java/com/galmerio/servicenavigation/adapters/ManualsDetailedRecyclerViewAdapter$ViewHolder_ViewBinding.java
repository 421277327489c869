package com.galmerio.servicenavigation.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmerio.servicenavigation.R;

/**
 * Looks up the three TextViews of a ManualsDetailedRecyclerViewAdapter holder and clears them again
 * on unbind.
 */
public class ManualsDetailedRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ManualsDetailedRecyclerViewAdapter.ViewHolder target;

  public ManualsDetailedRecyclerViewAdapter$ViewHolder_ViewBinding(
      ManualsDetailedRecyclerViewAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mCategory = Utils.findRequiredViewAsType(source, R.id.category, "field 'mCategory'", TextView.class);
    target.mDetail = Utils.findRequiredViewAsType(source, R.id.title, "field 'mDetail'", TextView.class);
    target.mDetailDescription = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'mDetailDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    ManualsDetailedRecyclerViewAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCategory = null;
    target.mDetail = null;
    target.mDetailDescription = null;
  }
}
