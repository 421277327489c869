/*
 * Declares the binding for one detail entry in a report: a name label, two image views and one
 * bound Detail value. The value lives in mDetail, which a subclass fills through the abstract
 * setDetail, and getDetail returns it as stored. Callers create the binding through the static
 * inflate and bind overloads, each of which ends in the base class with layout_report_detail_item.
 * The overloads without a component argument use DataBindingUtil's default component.
 */
package com.galmerio.servicenavigation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.galmerio.servicenavigation.R;
import com.galmerio.servicenavigation.model.json.imagediagnostic.Detail;

public abstract class LayoutReportDetailItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView detailName;

  @NonNull
  public final ImageView ivContentful;

  @NonNull
  public final ImageView ivImage;

  /**
   * Stays null until setDetail is called; the getter returns it unchanged.
   */
  @Bindable
  protected Detail mDetail;

  /**
   * The subclass supplies the three views from its mapped array, the name label first and then the
   * two images.
   */
  protected LayoutReportDetailItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView detailName, ImageView ivContentful, ImageView ivImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.detailName = detailName;
    this.ivContentful = ivContentful;
    this.ivImage = ivImage;
  }

  /**
   * A subclass must store the value in mDetail so that getDetail can return it.
   */
  public abstract void setDetail(@Nullable Detail detail);

  @Nullable
  public Detail getDetail() {
    return mDetail;
  }

  @NonNull
  public static LayoutReportDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static LayoutReportDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the root's XML layout params are not applied and the view is
    // not attached anywhere.
    return ViewDataBinding.<LayoutReportDetailItemBinding>inflateInternal(inflater, R.layout.layout_report_detail_item, null, false, component);
  }

  @NonNull
  public static LayoutReportDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static LayoutReportDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutReportDetailItemBinding>inflateInternal(inflater, R.layout.layout_report_detail_item, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutReportDetailItemBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static LayoutReportDetailItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Reuses or creates the binding for a view already inflated from this layout.
    return (LayoutReportDetailItemBinding)bind(component, view, R.layout.layout_report_detail_item);
  }
}
