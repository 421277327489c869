/*
 * Holds the two views of layout_search as final fields, filled once by the subclass constructor.
 */
package com.galmerio.servicenavigation.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * View references for layout_search: the search text and its clear button.
 */
public abstract class LayoutSearchBinding extends ViewDataBinding {
  @NonNull
  public final ImageView clearButton;

  @NonNull
  public final EditText searchBar;

  /**
   * The order is clearButton, then searchBar; the Impl passes its slots in this order.
   */
  protected LayoutSearchBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView clearButton, EditText searchBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clearButton = clearButton;
    this.searchBar = searchBar;
  }
}
