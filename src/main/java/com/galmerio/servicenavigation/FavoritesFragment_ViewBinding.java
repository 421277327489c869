/*
 * Fills FavoritesFragment's four bound view fields by id from the inflated layout and clears them
 * on unbind. ButterKnife's findRequiredViewAsType throws if a view is missing or has another type.
 * unbind can run only once, because target is nulled and a second call throws
 * IllegalStateException.
 */
package com.galmerio.servicenavigation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FavoritesFragment_ViewBinding implements Unbinder {
  private FavoritesFragment target;

  public FavoritesFragment_ViewBinding(FavoritesFragment target, View source) {
    this.target = target;

    target.m_RecycleView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'm_RecycleView'", RecyclerView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.headerTitle, "field 'mTitle'", TextView.class);
    target.m_offlineMessage = Utils.findRequiredViewAsType(source, R.id.offlineMessage, "field 'm_offlineMessage'", TextView.class);
    target.mBackButton = Utils.findRequiredViewAsType(source, R.id.headerLeftIcon, "field 'mBackButton'", ImageView.class);
  }

  @Override
  public void unbind() {
    FavoritesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.m_RecycleView = null;
    target.mTitle = null;
    target.m_offlineMessage = null;
    target.mBackButton = null;
  }
}
