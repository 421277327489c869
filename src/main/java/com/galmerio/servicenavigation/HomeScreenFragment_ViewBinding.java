/*
 * Binds the home screen's grid, header title and initial-screen switch by resource id, and unbind
 * sets those fields back to null. Lookup fails if a view is missing or has the wrong type, and
 * calling unbind a second time throws.
 */
package com.galmerio.servicenavigation;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HomeScreenFragment_ViewBinding implements Unbinder {
  private HomeScreenFragment target;

  public HomeScreenFragment_ViewBinding(HomeScreenFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.menu_grid, "field 'recyclerView'", RecyclerView.class);
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.headerTitle, "field 'headerTitle'", TextView.class);
    target.mInitialSwitch = Utils.findRequiredViewAsType(source, R.id.initialScreenSwitch, "field 'mInitialSwitch'", Switch.class);
  }

  @Override
  public void unbind() {
    HomeScreenFragment target = this.target;
    // The target reference is cleared before the fields, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.headerTitle = null;
    target.mInitialSwitch = null;
  }
}
