/*
 * Looks up, in the given root view, each view that NaviSearchFragment marks with @BindView and
 * assigns it to that field, then clears those fields on unbind. Utils.findRequiredViewAsType
 * throws with the field name when an id is missing or the view has a different type, so the layout
 * must contain all nine ids with matching view classes. The target is held only until unbind,
 * which nulls it and every bound field.
 */
package com.galmerio.servicenavigation;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class NaviSearchFragment_ViewBinding implements Unbinder {
  private NaviSearchFragment target;

  @UiThread
  public NaviSearchFragment_ViewBinding(NaviSearchFragment target, View source) {
    this.target = target;

    // The quoted field names serve only to label the error when a lookup fails.
    target.mInitialSwitch = Utils.findRequiredViewAsType(source, R.id.initialScreenSwitch, "field 'mInitialSwitch'", Switch.class);
    target.mModelSearchText = Utils.findRequiredViewAsType(source, R.id.modelSearch, "field 'mModelSearchText'", EditText.class);
    target.mModelLabel = Utils.findRequiredViewAsType(source, R.id.modelLabel, "field 'mModelLabel'", TextView.class);
    target.mSearchIcon = Utils.findRequiredViewAsType(source, R.id.searchIcon, "field 'mSearchIcon'", ImageView.class);
    target.mClearIcon = Utils.findRequiredViewAsType(source, R.id.clearIcon, "field 'mClearIcon'", ImageView.class);
    target.mModelListButton = Utils.findRequiredViewAsType(source, R.id.modelList, "field 'mModelListButton'", Button.class);
    target.mHelpButton = Utils.findRequiredViewAsType(source, R.id.headerLeftIcon, "field 'mHelpButton'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.headerTitle, "field 'mTitle'", TextView.class);
    target.mRightIcon = Utils.findRequiredViewAsType(source, R.id.headerRightIcon, "field 'mRightIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NaviSearchFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInitialSwitch = null;
    target.mModelSearchText = null;
    target.mModelLabel = null;
    target.mSearchIcon = null;
    target.mClearIcon = null;
    target.mModelListButton = null;
    target.mHelpButton = null;
    target.mTitle = null;
    target.mRightIcon = null;
  }
}
