/*
 * Fills the category, title and subtitle text views of one service bulletin card into the holder
 * by resource id, and nulls them when unbound. All lookups happen in the constructor. Unbind can
 * run once, and it throws if the bindings were already cleared.
 */
package com.galmerio.servicenavigation.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmerio.servicenavigation.R;

public class ServiceBulletinRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ServiceBulletinRecyclerViewAdapter.ViewHolder target;

  public ServiceBulletinRecyclerViewAdapter$ViewHolder_ViewBinding(ServiceBulletinRecyclerViewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mCategory = Utils.findRequiredViewAsType(source, R.id.category, "field 'mCategory'", TextView.class);
    // The title view feeds mDetail and the subtitle view feeds mDetailDescription, so these field
    // names do not follow the ids.
    target.mDetail = Utils.findRequiredViewAsType(source, R.id.title, "field 'mDetail'", TextView.class);
    target.mDetailDescription = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'mDetailDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    ServiceBulletinRecyclerViewAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCategory = null;
    target.mDetail = null;
    target.mDetailDescription = null;
  }
}
