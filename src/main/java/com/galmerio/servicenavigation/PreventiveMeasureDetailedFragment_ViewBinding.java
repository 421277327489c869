/*
 * Assigns each view field of PreventiveMeasureDetailedFragment from a view found by id under a
 * given root, and clears those fields again on unbind. Every lookup goes through
 * Utils.findRequiredViewAsType, so a missing view or one of the wrong type throws, with the quoted
 * field name used in the message.
 */
package com.galmerio.servicenavigation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PreventiveMeasureDetailedFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null to mark the bindings as cleared.
   */
  private PreventiveMeasureDetailedFragment target;

  public PreventiveMeasureDetailedFragment_ViewBinding(PreventiveMeasureDetailedFragment target,
      View source) {
    this.target = target;

    // All eleven lookups run against the same source view, so the layout must contain every one of
    // these ids.
    target.m_RecycleView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'm_RecycleView'", RecyclerView.class);
    target.m_category = Utils.findRequiredViewAsType(source, R.id.category, "field 'm_category'", TextView.class);
    target.m_title = Utils.findRequiredViewAsType(source, R.id.title, "field 'm_title'", TextView.class);
    target.m_subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'm_subtitle'", TextView.class);
    target.m_fwdArrow = Utils.findRequiredViewAsType(source, R.id.rightIcon, "field 'm_fwdArrow'", ImageView.class);
    target.m_headerTitle = Utils.findRequiredViewAsType(source, R.id.headerTitle, "field 'm_headerTitle'", TextView.class);
    target.m_headerRightIcon = Utils.findRequiredViewAsType(source, R.id.headerRightIcon, "field 'm_headerRightIcon'", ImageView.class);
    target.m_headerLeftIcon = Utils.findRequiredViewAsType(source, R.id.headerLeftIcon, "field 'm_headerLeftIcon'", ImageView.class);
    target.m_offlineMessage = Utils.findRequiredViewAsType(source, R.id.offlineMessage, "field 'm_offlineMessage'", TextView.class);
    target.m_measuresCardView = Utils.findRequiredViewAsType(source, R.id.measuresCardView, "field 'm_measuresCardView'", CardView.class);
    target.m_detailsCardView = Utils.findRequiredViewAsType(source, R.id.detailsCardView, "field 'm_detailsCardView'", CardView.class);
  }

  @Override
  public void unbind() {
    PreventiveMeasureDetailedFragment target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so even a partly run unbind counts as done.
    this.target = null;

    // Nulling the fields drops the fragment's references to the views once the bindings are
    // cleared.
    target.m_RecycleView = null;
    target.m_category = null;
    target.m_title = null;
    target.m_subtitle = null;
    target.m_fwdArrow = null;
    target.m_headerTitle = null;
    target.m_headerRightIcon = null;
    target.m_headerLeftIcon = null;
    target.m_offlineMessage = null;
    target.m_measuresCardView = null;
    target.m_detailsCardView = null;
  }
}
