/*
 * Fills a group row holder's title and expand icon from its item view and clears both on unbind.
 * Both lookups are required, so a group layout missing either id fails as soon as the holder is
 * constructed.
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

public class InfoListAdapter$GroupViewHolder_ViewBinding implements Unbinder {
  private InfoListAdapter.GroupViewHolder target;

  @UiThread
  public InfoListAdapter$GroupViewHolder_ViewBinding(InfoListAdapter.GroupViewHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.expandIcon = Utils.findRequiredViewAsType(source, R.id.expandIcon, "field 'expandIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoListAdapter.GroupViewHolder target = this.target;
    // The target is nulled right after this check, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.expandIcon = null;
  }
}
