/*
 * Binds the three text views of a product-info row into a
 * ProductInfoRecyclerViewAdapter.ViewHolder and later releases them. The constructor looks up each
 * view in the row by id and stores it in the holder's field, failing if an id is absent or names a
 * view of another type. unbind nulls the same fields again.
 */
package com.galmerio.servicenavigation.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmerio.servicenavigation.R;

public class ProductInfoRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProductInfoRecyclerViewAdapter.ViewHolder target;

  public ProductInfoRecyclerViewAdapter$ViewHolder_ViewBinding(
      ProductInfoRecyclerViewAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mCategory = Utils.findRequiredViewAsType(source, R.id.category, "field 'mCategory'", TextView.class);
    target.mDetail = Utils.findRequiredViewAsType(source, R.id.title, "field 'mDetail'", TextView.class);
    target.mDetailDescription = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'mDetailDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    ProductInfoRecyclerViewAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields means a second unbind hits the check above and
    // throws.
    this.target = null;

    target.mCategory = null;
    target.mDetail = null;
    target.mDetailDescription = null;
  }
}
