/*
 * Wires one search-result row's views into the fields of its SearchRecyclerViewAdapter.ViewHolder
 * by resource id, and clears those fields again in unbind. The constructor does every lookup at
 * once. A binding object can be unbound only once, because the second call finds its target
 * already null and throws.
 */
package com.galmerio.servicenavigation.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmerio.servicenavigation.R;

public class SearchRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchRecyclerViewAdapter.ViewHolder target;

  public SearchRecyclerViewAdapter$ViewHolder_ViewBinding(SearchRecyclerViewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the view with that id is missing or is not
    // of the requested class.
    target.mCategory = Utils.findRequiredViewAsType(source, R.id.category, "field 'mCategory'", TextView.class);
    target.mCategoryImage = Utils.findRequiredViewAsType(source, R.id.categoryImage, "field 'mCategoryImage'", ImageView.class);
    // The field names do not match the ids here: mDetail takes the title view and
    // mDetailDescription takes the subtitle view.
    target.mDetail = Utils.findRequiredViewAsType(source, R.id.title, "field 'mDetail'", TextView.class);
    target.mDetailDescription = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'mDetailDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchRecyclerViewAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCategory = null;
    target.mCategoryImage = null;
    target.mDetail = null;
    target.mDetailDescription = null;
  }
}
