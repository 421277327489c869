/*
 * Fills the four view fields of a FavoriteRecyclerViewAdapter.ViewHolder from a card's views by
 * resource id, and clears them in unbind. Note that mDetail comes from the title view and
 * mDetailDescription from the subtitle view.
 */
package com.galmerio.servicenavigation.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmerio.servicenavigation.R;

public class FavoriteRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FavoriteRecyclerViewAdapter.ViewHolder target;

  @UiThread
  public FavoriteRecyclerViewAdapter$ViewHolder_ViewBinding(
      FavoriteRecyclerViewAdapter.ViewHolder target, View source) {
    this.target = target;

    // A missing view, or one of another type, makes the lookup fail with an error naming the
    // quoted field.
    target.mCategory = Utils.findRequiredViewAsType(source, R.id.category, "field 'mCategory'", TextView.class);
    target.mCategoryImage = Utils.findRequiredViewAsType(source, R.id.categoryImage, "field 'mCategoryImage'", ImageView.class);
    target.mDetail = Utils.findRequiredViewAsType(source, R.id.title, "field 'mDetail'", TextView.class);
    target.mDetailDescription = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'mDetailDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteRecyclerViewAdapter.ViewHolder target = this.target;
    // target is cleared first, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCategory = null;
    target.mCategoryImage = null;
    target.mDetail = null;
    target.mDetailDescription = null;
  }
}
