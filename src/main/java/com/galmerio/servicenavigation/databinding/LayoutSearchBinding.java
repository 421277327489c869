package com.galmerio.servicenavigation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galmerio.servicenavigation.R;

/**
 * View references for layout_search: the search text and its clear button.
 */
public abstract class LayoutSearchBinding extends ViewDataBinding {
  @NonNull
  public final ImageView clearButton;

  @NonNull
  public final EditText searchBar;

  protected LayoutSearchBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView clearButton, EditText searchBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clearButton = clearButton;
    this.searchBar = searchBar;
  }

  @NonNull
  public static LayoutSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static LayoutSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutSearchBinding>inflateInternal(inflater, R.layout.layout_search, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static LayoutSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutSearchBinding>inflateInternal(inflater, R.layout.layout_search, null, false, component);
  }

  public static LayoutSearchBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static LayoutSearchBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutSearchBinding)bind(component, view, R.layout.layout_search);
  }
}
