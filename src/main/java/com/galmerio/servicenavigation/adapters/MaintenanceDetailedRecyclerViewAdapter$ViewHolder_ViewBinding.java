/*
 * Maps a resolution card's layout ids onto the holder: the header and body containers, the title,
 * the arrow, the three text fields and the nested reference list. Construction and unbind form a
 * one-time pair.
 */
package com.galmerio.servicenavigation.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmerio.servicenavigation.R;

/**
 * Looks up the views of a MaintenanceDetailedRecyclerViewAdapter holder and clears them again on
 * unbind.
 */
public class MaintenanceDetailedRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MaintenanceDetailedRecyclerViewAdapter.ViewHolder target;

  public MaintenanceDetailedRecyclerViewAdapter$ViewHolder_ViewBinding(
      MaintenanceDetailedRecyclerViewAdapter.ViewHolder target, View source) {
    this.target = target;

    // All eight lookups are required. A card layout lacking any of these ids, or holding a view of
    // another type under one, throws with that field named in the message.
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.resolutionHeader, "field 'mHeader'", LinearLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mExpandIcon = Utils.findRequiredViewAsType(source, R.id.expandIcon, "field 'mExpandIcon'", ImageView.class);
    target.mBody = Utils.findRequiredViewAsType(source, R.id.resolutionBody, "field 'mBody'", LinearLayout.class);
    target.mPhenomenon = Utils.findRequiredViewAsType(source, R.id.phenomenon, "field 'mPhenomenon'", TextView.class);
    target.mCause = Utils.findRequiredViewAsType(source, R.id.cause, "field 'mCause'", TextView.class);
    target.mMeasures = Utils.findRequiredViewAsType(source, R.id.measures, "field 'mMeasures'", TextView.class);
    target.mReferences = Utils.findRequiredViewAsType(source, R.id.referenceList, "field 'mReferences'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MaintenanceDetailedRecyclerViewAdapter.ViewHolder target = this.target;
    // The target is nulled right after this check, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the looked-up views are cleared; the holder's mView and mItem are left as they are.
    target.mHeader = null;
    target.mTitle = null;
    target.mExpandIcon = null;
    target.mBody = null;
    target.mPhenomenon = null;
    target.mCause = null;
    target.mMeasures = null;
    target.mReferences = null;
  }
}
