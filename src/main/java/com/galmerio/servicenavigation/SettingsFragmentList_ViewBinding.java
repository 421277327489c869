/*
 * Assigns the settings RecyclerView of an inflated layout to a SettingsFragmentList and sets it
 * back to null on unbind; the lookup fails with an exception if the view is absent or of another
 * type, and a second unbind throws.
 */
package com.galmerio.servicenavigation;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SettingsFragmentList_ViewBinding implements Unbinder {
  private SettingsFragmentList target;

  @UiThread
  public SettingsFragmentList_ViewBinding(SettingsFragmentList target, View source) {
    this.target = target;

    target.mSettingListRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragmentSettingListView, "field 'mSettingListRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SettingsFragmentList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSettingListRecyclerView = null;
  }
}
