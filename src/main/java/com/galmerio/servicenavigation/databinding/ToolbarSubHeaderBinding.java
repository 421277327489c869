package com.galmerio.servicenavigation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galmerio.servicenavigation.R;

/**
 * View references for toolbar_sub_header: the title, the left icon and the right-hand controls.
 */
public abstract class ToolbarSubHeaderBinding extends ViewDataBinding {
  @NonNull
  public final ImageView headerLeftIcon;

  @NonNull
  public final ImageView headerRightButtonIcon;

  @NonNull
  public final ImageView headerRightIcon;

  @NonNull
  public final TextView headerTitle;

  protected ToolbarSubHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView headerLeftIcon, ImageView headerRightButtonIcon, ImageView headerRightIcon, TextView headerTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerLeftIcon = headerLeftIcon;
    this.headerRightButtonIcon = headerRightButtonIcon;
    this.headerRightIcon = headerRightIcon;
    this.headerTitle = headerTitle;
  }

  @NonNull
  public static ToolbarSubHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ToolbarSubHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ToolbarSubHeaderBinding>inflateInternal(inflater, R.layout.toolbar_sub_header, root, attachToRoot, component);
  }

  @NonNull
  public static ToolbarSubHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ToolbarSubHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ToolbarSubHeaderBinding>inflateInternal(inflater, R.layout.toolbar_sub_header, null, false, component);
  }

  public static ToolbarSubHeaderBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ToolbarSubHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    return (ToolbarSubHeaderBinding)bind(component, view, R.layout.toolbar_sub_header);
  }
}
