/*
 * Wires a LoginActivity to its login layout. Construction looks up eleven views by id and stores
 * each in a field of the activity, and unbind() sets those fields back to null. Construction and
 * unbind form a one-time pair: the binding keeps the activity until unbind, and a second unbind is
 * refused.
 */
package com.galmerio.servicenavigation;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

/**
 * ButterKnife binding that sets the login form's eleven view fields and clears them on unbind.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null marks a binding that is already cleared.
   */
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches the whole window's view tree, so the activity's content view must already be set
    // when this runs; otherwise the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Every lookup is required. A missing id, or a view of another type under that id, throws an
    // exception whose message names the field given here, e.g. 'mUserName'.
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", EditText.class);
    target.mServerName = Utils.findRequiredViewAsType(source, R.id.server_name, "field 'mServerName'", EditText.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPassword'", EditText.class);
    target.mPasswordLayout = Utils.findRequiredViewAsType(source, R.id.user_password_layout, "field 'mPasswordLayout'", TextInputLayout.class);
    target.mLoginButton = Utils.findRequiredViewAsType(source, R.id.login_button, "field 'mLoginButton'", Button.class);
    target.mSelectServer = Utils.findRequiredViewAsType(source, R.id.rightIcon, "field 'mSelectServer'", ImageView.class);
    target.mClearUserName = Utils.findRequiredViewAsType(source, R.id.clearUserNameIcon, "field 'mClearUserName'", ImageView.class);
    target.mClearPassword = Utils.findRequiredViewAsType(source, R.id.clearPasswordIcon, "field 'mClearPassword'", ImageView.class);
    target.mClearServer = Utils.findRequiredViewAsType(source, R.id.clearServerIcon, "field 'mClearServer'", ImageView.class);
    target.mRememberCheckBox = Utils.findRequiredViewAsType(source, R.id.rememberCheckbox, "field 'mRememberCheckBox'", CheckBox.class);
    target.mCopyright = Utils.findRequiredViewAsType(source, R.id.kfs_footer, "field 'mCopyright'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // The target is nulled right after this check, so any second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the view references so the activity no longer holds the views of the bound layout.
    target.mUserName = null;
    target.mServerName = null;
    target.mPassword = null;
    target.mPasswordLayout = null;
    target.mLoginButton = null;
    target.mSelectServer = null;
    target.mClearUserName = null;
    target.mClearPassword = null;
    target.mClearServer = null;
    target.mRememberCheckBox = null;
    target.mCopyright = null;
  }
}
