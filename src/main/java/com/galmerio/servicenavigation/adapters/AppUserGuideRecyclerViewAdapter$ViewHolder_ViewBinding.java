/*
 * Binds the category, title and subtitle views of a user guide card to mCategory, mDetail and
 * mDetailDescription. The names differ from the ids: mDetail holds the title view and
 * mDetailDescription holds the subtitle view. Each lookup throws if its id is missing from the
 * source view. unbind nulls all three fields and the target, so a second call throws.
 */
package com.galmerio.servicenavigation.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmerio.servicenavigation.R;

public class AppUserGuideRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind.
   */
  private AppUserGuideRecyclerViewAdapter.ViewHolder target;

  @UiThread
  public AppUserGuideRecyclerViewAdapter$ViewHolder_ViewBinding(
      AppUserGuideRecyclerViewAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mCategory = Utils.findRequiredViewAsType(source, R.id.category, "field 'mCategory'", TextView.class);
    target.mDetail = Utils.findRequiredViewAsType(source, R.id.title, "field 'mDetail'", TextView.class);
    target.mDetailDescription = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'mDetailDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppUserGuideRecyclerViewAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCategory = null;
    target.mDetail = null;
    target.mDetailDescription = null;
  }
}
