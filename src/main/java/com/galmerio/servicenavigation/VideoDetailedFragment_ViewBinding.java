/*
 * Connects the ten view fields of VideoDetailedFragment to the views with matching ids under a
 * given root, and clears them again on unbind. Each lookup uses ButterKnife's
 * findRequiredViewAsType, which throws with the quoted field name if the view is missing or has
 * the wrong type.
 */
package com.galmerio.servicenavigation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class VideoDetailedFragment_ViewBinding implements Unbinder {
  /**
   * Set until unbind; null means the bindings were already cleared.
   */
  private VideoDetailedFragment target;

  /**
   * Runs all lookups at once, so a layout without any one of these ids fails right here, not later
   * in the fragment.
   */
  public VideoDetailedFragment_ViewBinding(VideoDetailedFragment target, View source) {
    this.target = target;

    target.m_RecycleView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'm_RecycleView'", RecyclerView.class);
    target.m_category = Utils.findRequiredViewAsType(source, R.id.category, "field 'm_category'", TextView.class);
    target.m_title = Utils.findRequiredViewAsType(source, R.id.title, "field 'm_title'", TextView.class);
    target.m_subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'm_subtitle'", TextView.class);
    target.m_fwdArrow = Utils.findRequiredViewAsType(source, R.id.rightIcon, "field 'm_fwdArrow'", ImageView.class);
    target.m_warning = Utils.findRequiredViewAsType(source, R.id.warning, "field 'm_warning'", TextView.class);
    target.m_headerTitle = Utils.findRequiredViewAsType(source, R.id.headerTitle, "field 'm_headerTitle'", TextView.class);
    target.m_headerRightIcon = Utils.findRequiredViewAsType(source, R.id.headerRightIcon, "field 'm_headerRightIcon'", ImageView.class);
    target.m_headerLeftIcon = Utils.findRequiredViewAsType(source, R.id.headerLeftIcon, "field 'm_headerLeftIcon'", ImageView.class);
    target.m_offlineMessage = Utils.findRequiredViewAsType(source, R.id.offlineMessage, "field 'm_offlineMessage'", TextView.class);
  }

  /**
   * The fragment is copied to a local and this binding's field is nulled first. A second call
   * therefore throws IllegalStateException instead of clearing twice.
   */
  @Override
  public void unbind() {
    VideoDetailedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.m_RecycleView = null;
    target.m_category = null;
    target.m_title = null;
    target.m_subtitle = null;
    target.m_fwdArrow = null;
    target.m_warning = null;
    target.m_headerTitle = null;
    target.m_headerRightIcon = null;
    target.m_headerLeftIcon = null;
    target.m_offlineMessage = null;
  }
}
