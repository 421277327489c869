/*
 * Fills a home menu holder's icon and title fields from its item view and clears them on unbind.
 * Both lookups are required, so a cell layout without R.id.icon or R.id.title fails as soon as the
 * holder is made.
 */
package com.galmerio.servicenavigation.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmerio.servicenavigation.R;

public class HomeMenuRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HomeMenuRecyclerViewAdapter.ViewHolder target;

  public HomeMenuRecyclerViewAdapter$ViewHolder_ViewBinding(HomeMenuRecyclerViewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeMenuRecyclerViewAdapter.ViewHolder target = this.target;
    // The target is nulled right after this check, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.mTitle = null;
  }
}
