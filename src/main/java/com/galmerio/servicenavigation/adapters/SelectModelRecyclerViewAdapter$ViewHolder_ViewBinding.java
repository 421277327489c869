/*
 * Looks up the model image and label views of one model row by resource id and stores them in the
 * holder. Unbinding nulls those fields and drops the target. A second unbind throws, because the
 * target is already cleared.
 */
package com.galmerio.servicenavigation.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmerio.servicenavigation.R;

public class SelectModelRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectModelRecyclerViewAdapter.ViewHolder target;

  public SelectModelRecyclerViewAdapter$ViewHolder_ViewBinding(SelectModelRecyclerViewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws, naming the field, if the view is missing or is not an ImageView.
    target.mMfpImage = Utils.findRequiredViewAsType(source, R.id.mfpImage, "field 'mMfpImage'", ImageView.class);
    target.mMfpLabel = Utils.findRequiredViewAsType(source, R.id.mfpLabel, "field 'mMfpLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectModelRecyclerViewAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMfpImage = null;
    target.mMfpLabel = null;
  }
}
