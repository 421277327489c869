/*
 * Binds the main line, sub line and arrow button views of one server row into the holder's fields
 * by resource id, and nulls them on unbind. The constructor performs all lookups eagerly. A
 * repeated unbind throws, because the target reference is already cleared.
 */
package com.galmerio.servicenavigation.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmerio.servicenavigation.R;

public class ServerListRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ServerListRecyclerViewAdapter.ViewHolder target;

  public ServerListRecyclerViewAdapter$ViewHolder_ViewBinding(ServerListRecyclerViewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mMainLine = Utils.findRequiredViewAsType(source, R.id.mainLine, "field 'mMainLine'", TextView.class);
    target.mSubLine = Utils.findRequiredViewAsType(source, R.id.subLine, "field 'mSubLine'", TextView.class);
    // The arrow id is looked up as a Button, and the lookup throws, naming the field, if the view
    // is of another type.
    target.arrow = Utils.findRequiredViewAsType(source, R.id.arrow_right, "field 'arrow'", Button.class);
  }

  @Override
  public void unbind() {
    ServerListRecyclerViewAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainLine = null;
    target.mSubLine = null;
    target.arrow = null;
  }
}
