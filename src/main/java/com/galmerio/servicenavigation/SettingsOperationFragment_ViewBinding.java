/*
 * Fills the fragment's four view fields from the inflated layout and clears them again. The
 * constructor finds each view by id and checks its type, failing if a view is missing or has
 * another type; unbind nulls the fields and works only once, because it clears the target first
 * and a second call then throws.
 */
package com.galmerio.servicenavigation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SettingsOperationFragment_ViewBinding implements Unbinder {
  private SettingsOperationFragment target;

  public SettingsOperationFragment_ViewBinding(SettingsOperationFragment target, View source) {
    this.target = target;

    // Each lookup passes the field's name, which appears in the error when the view is missing or
    // has the wrong type.
    target.m_RecycleView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'm_RecycleView'", RecyclerView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.headerTitle, "field 'mTitle'", TextView.class);
    target.m_offlineMessage = Utils.findRequiredViewAsType(source, R.id.offlineMessage, "field 'm_offlineMessage'", TextView.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.headerLeftIcon, "field 'backButton'", ImageView.class);
  }

  @Override
  public void unbind() {
    SettingsOperationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.m_RecycleView = null;
    target.mTitle = null;
    target.m_offlineMessage = null;
    target.backButton = null;
  }
}
