/*
 * Wires the three text views of a settings-operation list row to their holder fields and later
 * clears them; the constructor runs once per holder, and unbind may run only once.
 */
package com.galmerio.servicenavigation.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmerio.servicenavigation.R;

public class SettingsOperationRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SettingsOperationRecyclerViewAdapter.ViewHolder target;

  public SettingsOperationRecyclerViewAdapter$ViewHolder_ViewBinding(
      SettingsOperationRecyclerViewAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mCategory = Utils.findRequiredViewAsType(source, R.id.category, "field 'mCategory'", TextView.class);
    // The row's title view fills mDetail and its subtitle view fills mDetailDescription, so these
    // field names differ from the layout ids.
    target.mDetail = Utils.findRequiredViewAsType(source, R.id.title, "field 'mDetail'", TextView.class);
    target.mDetailDescription = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'mDetailDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingsOperationRecyclerViewAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means any later unbind call finds null and throws above.
    this.target = null;

    target.mCategory = null;
    target.mDetail = null;
    target.mDetailDescription = null;
  }
}
