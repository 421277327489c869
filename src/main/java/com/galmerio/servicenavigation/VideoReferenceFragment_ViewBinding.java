/*
 * ButterKnife's binder for the fragment: it fills each of the eight view fields the fragment marks
 * with @BindView from the inflated view, and unbind clears them all. Utils.findRequiredViewAsType
 * fails when a view id is missing or has another type, so the layout must hold all eight ids.
 * After unbind the binder drops its target, and a second unbind throws.
 */
package com.galmerio.servicenavigation;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class VideoReferenceFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target marks the bindings as already cleared.
   */
  private VideoReferenceFragment target;

  public VideoReferenceFragment_ViewBinding(VideoReferenceFragment target, View source) {
    this.target = target;

    // Each id must match the one on the fragment's @BindView, or binding fails on inflate.
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", LinearLayout.class);
    target.mOfflineLayout = Utils.findRequiredViewAsType(source, R.id.offlineLayout, "field 'mOfflineLayout'", ConstraintLayout.class);
    target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.surface, "field 'mSurfaceView'", SurfaceView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.m_headerTitle = Utils.findRequiredViewAsType(source, R.id.headerTitle, "field 'm_headerTitle'", TextView.class);
    target.m_headerLeftIcon = Utils.findRequiredViewAsType(source, R.id.headerLeftIcon, "field 'm_headerLeftIcon'", ImageView.class);
    target.m_offlineMessage = Utils.findRequiredViewAsType(source, R.id.offlineMessage, "field 'm_offlineMessage'", TextView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.surfaceview_container, "field 'mContainer'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    VideoReferenceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated call fails at the check above.
    this.target = null;

    target.mHeader = null;
    target.mOfflineLayout = null;
    target.mSurfaceView = null;
    target.mProgressBar = null;
    target.m_headerTitle = null;
    target.m_headerLeftIcon = null;
    target.m_offlineMessage = null;
    target.mContainer = null;
  }
}
