package com.galmerio.servicenavigation;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  public AboutActivity_ViewBinding(AboutActivity target) {
    // The single-argument form searches the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    target.tvCopyright = Utils.findRequiredViewAsType(source, R.id.copyright, "field 'tvCopyright'", TextView.class);
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind throws because the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCopyright = null;
  }
}
