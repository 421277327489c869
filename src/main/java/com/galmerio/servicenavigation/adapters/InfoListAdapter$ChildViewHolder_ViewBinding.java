/*
 * Fills a child row holder's single title field from R.id.title and clears it on unbind. The
 * lookup is required, so a child layout without that id fails when the holder is created.
 */
package com.galmerio.servicenavigation.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmerio.servicenavigation.R;

public class InfoListAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  private InfoListAdapter.ChildViewHolder target;

  @UiThread
  public InfoListAdapter$ChildViewHolder_ViewBinding(InfoListAdapter.ChildViewHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoListAdapter.ChildViewHolder target = this.target;
    // The target is nulled right after this check, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
  }
}
