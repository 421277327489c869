/*
 * Sets the holder's single text field from R.id.value and clears it on unbind. The lookup is
 * required, so a row layout without that id fails when the holder is made.
 */
package com.galmerio.servicenavigation.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmerio.servicenavigation.R;

public class LineMarkerListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LineMarkerListAdapter.ViewHolder target;

  @UiThread
  public LineMarkerListAdapter$ViewHolder_ViewBinding(LineMarkerListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.value = Utils.findRequiredViewAsType(source, R.id.value, "field 'value'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LineMarkerListAdapter.ViewHolder target = this.target;
    // The target is nulled right after this check, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.value = null;
  }
}
