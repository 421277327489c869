/*
 * Wires the header text, switch label, switch, delete label and delete button of a settings row to
 * the matching holder fields, and clears all five on unbind. The constructor throws if any id is
 * missing from the row view or has a different type, and unbind throws if called a second time.
 */
package com.galmerio.servicenavigation.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmerio.servicenavigation.R;

public class SettingsRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SettingsRecyclerViewAdapter.ViewHolder target;

  public SettingsRecyclerViewAdapter$ViewHolder_ViewBinding(
      SettingsRecyclerViewAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mSettingHeaderTv = Utils.findRequiredViewAsType(source, R.id.settingHeaderTv, "field 'mSettingHeaderTv'", TextView.class);
    target.mSwitchSettingTv = Utils.findRequiredViewAsType(source, R.id.switchSettingTv, "field 'mSwitchSettingTv'", TextView.class);
    // The lookup checks the class, so this view must be a SwitchCompat to match the field's type.
    target.mSwitchSetting = Utils.findRequiredViewAsType(source, R.id.switchSetting, "field 'mSwitchSetting'", SwitchCompat.class);
    target.mDeleteTv = Utils.findRequiredViewAsType(source, R.id.deleteTv, "field 'mDeleteTv'", TextView.class);
    target.mDeleteButton = Utils.findRequiredViewAsType(source, R.id.deleteButton, "field 'mDeleteButton'", Button.class);
  }

  @Override
  public void unbind() {
    SettingsRecyclerViewAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSettingHeaderTv = null;
    target.mSwitchSettingTv = null;
    target.mSwitchSetting = null;
    target.mDeleteTv = null;
    target.mDeleteButton = null;
  }
}
