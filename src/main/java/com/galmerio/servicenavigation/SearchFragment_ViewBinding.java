/*
 * Binds five SearchFragment fields to views looked up by id under a given root view. Each lookup
 * throws, with the quoted field description, if the id is missing or the view has another type.
 */
package com.galmerio.servicenavigation;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  public SearchFragment_ViewBinding(SearchFragment target, View source) {
    this.target = target;

    target.m_RecycleView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'm_RecycleView'", RecyclerView.class);
    target.m_offlineMessage = Utils.findRequiredViewAsType(source, R.id.offlineMessage, "field 'm_offlineMessage'", TextView.class);
    target.m_searchText = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'm_searchText'", EditText.class);
    target.m_clearIcon = Utils.findRequiredViewAsType(source, R.id.clearButton, "field 'm_clearIcon'", ImageView.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.headerLeftIcon, "field 'backButton'", ImageView.class);
  }

  @Override
  public void unbind() {
    SearchFragment target = this.target;
    // unbind is single use; a second call finds the target already dropped and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are nulled; this is what lets a repeated unbind be
    // detected.
    this.target = null;

    target.m_RecycleView = null;
    target.m_offlineMessage = null;
    target.m_searchText = null;
    target.m_clearIcon = null;
    target.backButton = null;
  }
}
