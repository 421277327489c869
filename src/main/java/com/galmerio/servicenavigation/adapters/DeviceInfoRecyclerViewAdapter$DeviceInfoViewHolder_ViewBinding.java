/*
 * Binds the label and value text views of a device info row to tvLabel and tvValue, and throws if
 * either id is missing from the row. The holder constructor triggers this through
 * ButterKnife.bind. unbind clears both fields and the target, so a second call throws
 * IllegalStateException.
 */
package com.galmerio.servicenavigation.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmerio.servicenavigation.R;

public class DeviceInfoRecyclerViewAdapter$DeviceInfoViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this is the already-cleared check.
   */
  private DeviceInfoRecyclerViewAdapter.DeviceInfoViewHolder target;

  @UiThread
  public DeviceInfoRecyclerViewAdapter$DeviceInfoViewHolder_ViewBinding(
      DeviceInfoRecyclerViewAdapter.DeviceInfoViewHolder target, View source) {
    this.target = target;

    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tvLabel, "field 'tvLabel'", TextView.class);
    target.tvValue = Utils.findRequiredViewAsType(source, R.id.tvValue, "field 'tvValue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceInfoRecyclerViewAdapter.DeviceInfoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLabel = null;
    target.tvValue = null;
  }
}
