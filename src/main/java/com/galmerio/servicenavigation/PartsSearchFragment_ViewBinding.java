/*
 * Looks up, in the given root view, each view that PartsSearchFragment marks with @BindView and
 * assigns it to that field, then clears them on unbind. Utils.findRequiredViewAsType throws,
 * naming the field, when an id is missing or the view has a different type, so the layout must
 * hold all eight ids with matching view classes. The target is held until unbind, which nulls it
 * first and then every bound field, so a repeated unbind throws.
 */
package com.galmerio.servicenavigation;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PartsSearchFragment_ViewBinding implements Unbinder {
  private PartsSearchFragment target;

  @UiThread
  public PartsSearchFragment_ViewBinding(PartsSearchFragment target, View source) {
    this.target = target;

    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.headerTitle, "field 'headerTitle'", TextView.class);
    // The headerRightButton id is bound as a TextView, so the scan button must be a TextView or a
    // subclass of it.
    target.scanButton = Utils.findRequiredViewAsType(source, R.id.headerRightButton, "field 'scanButton'", TextView.class);
    target.mInitialSwitch = Utils.findRequiredViewAsType(source, R.id.initialScreenSwitch, "field 'mInitialSwitch'", Switch.class);
    target.mHelpButton = Utils.findRequiredViewAsType(source, R.id.headerLeftIcon, "field 'mHelpButton'", ImageView.class);
    target.mCopyPartsNameButton = Utils.findRequiredViewAsType(source, R.id.copyServicePartsName, "field 'mCopyPartsNameButton'", ImageView.class);
    target.mCopyPartsNumberButton = Utils.findRequiredViewAsType(source, R.id.copyServicePartsNumber, "field 'mCopyPartsNumberButton'", ImageView.class);
    target.mServicePartsNameText = Utils.findRequiredViewAsType(source, R.id.servicePartsNameText, "field 'mServicePartsNameText'", TextView.class);
    target.mServicePartsNumberText = Utils.findRequiredViewAsType(source, R.id.servicePartsNumberText, "field 'mServicePartsNumberText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PartsSearchFragment target = this.target;
    // Guards against a second unbind after the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTitle = null;
    target.scanButton = null;
    target.mInitialSwitch = null;
    target.mHelpButton = null;
    target.mCopyPartsNameButton = null;
    target.mCopyPartsNumberButton = null;
    target.mServicePartsNameText = null;
    target.mServicePartsNumberText = null;
  }
}
