/*
 * Declares the binding for a label and value layout. It exposes the two TextViews and provides the
 * static inflate and bind entry points, each of which ends in the base class with
 * layout_image_summary_field. There are no bound variables, so callers set the text on label and
 * value directly. The overloads without a component argument supply DataBindingUtil's default
 * component.
 */
package com.galmerio.servicenavigation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galmerio.servicenavigation.R;

public abstract class LayoutImageSummaryFieldBinding extends ViewDataBinding {
  @NonNull
  public final TextView label;

  @NonNull
  public final TextView value;

  /**
   * The subclass supplies the two text views from its mapped view array, label first and then
   * value.
   */
  protected LayoutImageSummaryFieldBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView label, TextView value) {
    super(_bindingComponent, _root, _localFieldCount);
    this.label = label;
    this.value = value;
  }

  @NonNull
  public static LayoutImageSummaryFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static LayoutImageSummaryFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the caller must add the returned root to a view
    // hierarchy itself.
    return ViewDataBinding.<LayoutImageSummaryFieldBinding>inflateInternal(inflater, R.layout.layout_image_summary_field, null, false, component);
  }

  @NonNull
  public static LayoutImageSummaryFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static LayoutImageSummaryFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutImageSummaryFieldBinding>inflateInternal(inflater, R.layout.layout_image_summary_field, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutImageSummaryFieldBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static LayoutImageSummaryFieldBinding bind(@NonNull View view, @Nullable Object component) {
    // The base lookup is keyed by this layout id, so the view must come from this layout for the
    // cast to succeed.
    return (LayoutImageSummaryFieldBinding)bind(component, view, R.layout.layout_image_summary_field);
  }
}
