/*
 * Fills the view fields of a DiagnosisResultAdapter.ViewHolder from its row layout and later
 * clears them. The constructor looks up each child of source by its resource id and casts it to
 * the field's type. unbind drops the holder and nulls every field so the views can be released,
 * and it may run only once.
 */
package com.galmerio.servicenavigation.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmerio.servicenavigation.R;

public class DiagnosisResultAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DiagnosisResultAdapter.ViewHolder target;

  @UiThread
  public DiagnosisResultAdapter$ViewHolder_ViewBinding(DiagnosisResultAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails if the id is missing from source or the view has another type, and the
    // quoted text names the field in that error. divider uses the untyped lookup because its field
    // is a plain View.
    target.severity = Utils.findRequiredViewAsType(source, R.id.severity, "field 'severity'", TextView.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.locationValue, "field 'location'", TextView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.commentValue, "field 'comment'", TextView.class);
    target.recommendedAction = Utils.findRequiredViewAsType(source, R.id.recommendedActionValue, "field 'recommendedAction'", TextView.class);
    target.expandButton = Utils.findRequiredViewAsType(source, R.id.expandIcon, "field 'expandButton'", ImageView.class);
    target.hiddenView = Utils.findRequiredViewAsType(source, R.id.hiddenView, "field 'hiddenView'", ConstraintLayout.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.mainPrintIcon = Utils.findRequiredViewAsType(source, R.id.mainPrintIcon, "field 'mainPrintIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiagnosisResultAdapter.ViewHolder target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.severity = null;
    target.location = null;
    target.comment = null;
    target.recommendedAction = null;
    target.expandButton = null;
    target.hiddenView = null;
    target.divider = null;
    target.mainPrintIcon = null;
  }
}
