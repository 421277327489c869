/*
 * Binds the fragment's annotated view fields by looking up each id in the inflated view and
 * checking its type. Binding fails when a view is missing or has another type, and unbind clears
 * the fields again.
 */
package com.galmerio.servicenavigation;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AIDiagnosisFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are set; it is cleared on unbind so a second unbind can be detected.
   */
  private AIDiagnosisFragment target;

  public AIDiagnosisFragment_ViewBinding(AIDiagnosisFragment target, View source) {
    this.target = target;

    // Each lookup names its field in the failure message, so a layout missing an id reports which
    // field could not be bound.
    target.mSerialNumSearch = Utils.findRequiredViewAsType(source, R.id.mSerialNumSearch, "field 'mSerialNumSearch'", EditText.class);
    target.mSearchIcon = Utils.findRequiredViewAsType(source, R.id.searchIcon, "field 'mSearchIcon'", ImageView.class);
    target.mClearIcon = Utils.findRequiredViewAsType(source, R.id.clearIcon, "field 'mClearIcon'", ImageView.class);
    target.mExecuteButton = Utils.findRequiredViewAsType(source, R.id.executeButton, "field 'mExecuteButton'", Button.class);
    target.mHelpButton = Utils.findRequiredViewAsType(source, R.id.headerLeftIcon, "field 'mHelpButton'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.headerTitle, "field 'mTitle'", TextView.class);
    target.mRightIcon = Utils.findRequiredViewAsType(source, R.id.headerRightIcon, "field 'mRightIcon'", ImageView.class);
    target.mCheckBoxKCCS = Utils.findRequiredViewAsType(source, R.id.checkBox_kccs, "field 'mCheckBoxKCCS'", AppCompatCheckBox.class);
    target.mCheckBoxGCP = Utils.findRequiredViewAsType(source, R.id.checkBox_gcp, "field 'mCheckBoxGCP'", AppCompatCheckBox.class);
  }

  @Override
  public void unbind() {
    AIDiagnosisFragment target = this.target;
    // A binding can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the fragment keeps no view references after unbinding.
    target.mSerialNumSearch = null;
    target.mSearchIcon = null;
    target.mClearIcon = null;
    target.mExecuteButton = null;
    target.mHelpButton = null;
    target.mTitle = null;
    target.mRightIcon = null;
    target.mCheckBoxKCCS = null;
    target.mCheckBoxGCP = null;
  }
}
