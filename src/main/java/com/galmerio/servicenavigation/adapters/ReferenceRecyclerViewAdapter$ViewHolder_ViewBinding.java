/*
 * Binds the reference row's single text view into
 * ReferenceRecyclerViewAdapter.ViewHolder.mReference, failing if the id is missing. unbind nulls
 * it again, and a second unbind throws because the holder reference is cleared first.
 */
package com.galmerio.servicenavigation.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmerio.servicenavigation.R;

public class ReferenceRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ReferenceRecyclerViewAdapter.ViewHolder target;

  public ReferenceRecyclerViewAdapter$ViewHolder_ViewBinding(
      ReferenceRecyclerViewAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mReference = Utils.findRequiredViewAsType(source, R.id.referenceText, "field 'mReference'", TextView.class);
  }

  @Override
  public void unbind() {
    ReferenceRecyclerViewAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mReference = null;
  }
}
