/*
 * Binds AppUserGuideFragment's three view fields to views found by id under a given root view, and
 * sets them back to null on unbind.
 */
package com.galmerio.servicenavigation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AppUserGuideFragment_ViewBinding implements Unbinder {
  private AppUserGuideFragment target;

  @UiThread
  public AppUserGuideFragment_ViewBinding(AppUserGuideFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if no view has this id or if the view is of another type, so
    // the layout must contain all three views.
    target.m_RecycleView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'm_RecycleView'", RecyclerView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.headerTitle, "field 'mTitle'", TextView.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.headerLeftIcon, "field 'backButton'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppUserGuideFragment target = this.target;
    // unbind works only once: target is set to null first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.m_RecycleView = null;
    target.mTitle = null;
    target.backButton = null;
  }
}
