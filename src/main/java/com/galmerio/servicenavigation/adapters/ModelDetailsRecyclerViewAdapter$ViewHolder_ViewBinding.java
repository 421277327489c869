/*
 * Binds a model detail row holder to its row view: the constructor finds the detail image, title
 * and description views by id and assigns them to the holder's fields. unbind clears those three
 * fields again.
 */
package com.galmerio.servicenavigation.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmerio.servicenavigation.R;

public class ModelDetailsRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ModelDetailsRecyclerViewAdapter.ViewHolder target;

  public ModelDetailsRecyclerViewAdapter$ViewHolder_ViewBinding(ModelDetailsRecyclerViewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, quoting the field name, if the id is missing or the view has a different
    // type. The detail card layout must therefore define all three ids with matching view classes.
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.detailImage, "field 'mIcon'", ImageView.class);
    target.mDetail = Utils.findRequiredViewAsType(source, R.id.detailTitle, "field 'mDetail'", TextView.class);
    target.mDetailDescription = Utils.findRequiredViewAsType(source, R.id.detailDescription, "field 'mDetailDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    ModelDetailsRecyclerViewAdapter.ViewHolder target = this.target;
    // Unbinding twice is an error because the first call already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.mDetail = null;
    target.mDetailDescription = null;
  }
}
