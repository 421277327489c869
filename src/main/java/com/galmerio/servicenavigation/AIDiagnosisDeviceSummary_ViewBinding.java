/*
 * Butter Knife view binding for the summary fragment. The constructor looks up each view by its id
 * in the given root and assigns it to the matching package-private field. It fails with an
 * exception naming the field when a view is missing or has another type. unbind reverses this by
 * nulling every field.
 */
package com.galmerio.servicenavigation;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AIDiagnosisDeviceSummary_ViewBinding implements Unbinder {
  private AIDiagnosisDeviceSummary target;

  public AIDiagnosisDeviceSummary_ViewBinding(AIDiagnosisDeviceSummary target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.headerTitle, "field 'title'", TextView.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.headerLeftIcon, "field 'backButton'", ImageView.class);
    target.diagnosisResults = Utils.findRequiredViewAsType(source, R.id.diagnosisResultList, "field 'diagnosisResults'", RecyclerView.class);
    target.infoRecyclerView = Utils.findRequiredViewAsType(source, R.id.infoList, "field 'infoRecyclerView'", RecyclerView.class);
    target.modelNameCont = Utils.findRequiredViewAsType(source, R.id.modelName, "field 'modelNameCont'", LinearLayout.class);
    target.dateCont = Utils.findRequiredViewAsType(source, R.id.date, "field 'dateCont'", LinearLayout.class);
    target.serialCont = Utils.findRequiredViewAsType(source, R.id.serialNumber, "field 'serialCont'", LinearLayout.class);
    target.severityIcon = Utils.findRequiredViewAsType(source, R.id.severityHeaderIcon, "field 'severityIcon'", ImageView.class);
    target.severityHeader = Utils.findRequiredViewAsType(source, R.id.severityHeader, "field 'severityHeader'", TextView.class);
  }

  @Override
  public void unbind() {
    AIDiagnosisDeviceSummary target = this.target;
    // A binding can be cleared only once; target is nulled below, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.backButton = null;
    target.diagnosisResults = null;
    target.infoRecyclerView = null;
    target.modelNameCont = null;
    target.dateCont = null;
    target.serialCont = null;
    target.severityIcon = null;
    target.severityHeader = null;
  }
}
