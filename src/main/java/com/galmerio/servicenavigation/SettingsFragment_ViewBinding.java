/*
 * Assigns the Wi-Fi switch and the cache button of an inflated layout to a SettingsFragment, and
 * sets both fields back to null on unbind.
 */
package com.galmerio.servicenavigation;

import android.view.View;
import android.widget.Button;
import android.widget.Switch;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  @UiThread
  public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the view is absent or has another
    // type.
    target.mDownloadWifiSwitch = Utils.findRequiredViewAsType(source, R.id.downloadWifiSwitch, "field 'mDownloadWifiSwitch'", Switch.class);
    target.mDeleteCacheButton = Utils.findRequiredViewAsType(source, R.id.deleteCacheButton, "field 'mDeleteCacheButton'", Button.class);
  }

  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    // The first unbind clears target, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDownloadWifiSwitch = null;
    target.mDeleteCacheButton = null;
  }
}
