/*
 * Binds a manuals list row holder to its row view: the constructor looks up the category, title
 * and subtitle text views by id and stores them on the holder. unbind later sets those fields back
 * to null, so the holder no longer points into the view tree.
 */
package com.galmerio.servicenavigation.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmerio.servicenavigation.R;

public class ManualsRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ManualsRecyclerViewAdapter.ViewHolder target;

  public ManualsRecyclerViewAdapter$ViewHolder_ViewBinding(ManualsRecyclerViewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, quoting the field name, if the id is absent or the view is not a
    // TextView. The layout and the holder must therefore stay in step. The field mDetail reads the
    // title view and mDetailDescription reads the subtitle view.
    target.mCategory = Utils.findRequiredViewAsType(source, R.id.category, "field 'mCategory'", TextView.class);
    target.mDetail = Utils.findRequiredViewAsType(source, R.id.title, "field 'mDetail'", TextView.class);
    target.mDetailDescription = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'mDetailDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    ManualsRecyclerViewAdapter.ViewHolder target = this.target;
    // A second unbind is rejected because the first call already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCategory = null;
    target.mDetail = null;
    target.mDetailDescription = null;
  }
}
