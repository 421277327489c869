/*
 * Declares the binding for one status row of an image diagnostic list. It exposes the row's four
 * views, holds two bound values (a status record and the list controller that receives clicks) and
 * provides static ways to create or attach the binding. The values sit in protected fields that
 * subclasses fill through the abstract setters, and the getters only return them. Every inflate
 * and bind overload ends in one of two base-class calls using layout_image_diagnostic_status_item.
 * The overloads without a component argument pass DataBindingUtil's default component.
 */
package com.galmerio.servicenavigation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.galmerio.servicenavigation.R;

public abstract class LayoutImageDiagnosticStatusItemBinding extends ViewDataBinding {
  @NonNull
  public final View bottomDivider;

  @NonNull
  public final View lastBottomDivider;

  @NonNull
  public final LinearLayout linearContainer;

  @NonNull
  public final View topDivider;

  /**
   * Set only through setStatusItem. Null is allowed; the implementation then sets both row texts
   * to null.
   */
  @Bindable
  protected com.galmerio.servicenavigation.model.json.imagediagnostic.ImageDiagnosticStatus mStatusItem;

  /**
   * Receives clicks on the row. While this is null, the implementation drops clicks.
   */
  @Bindable
  protected com.galmerio.servicenavigation.api.imagediagnostic.statuslist.ImageDiagnosticAPIListController mController;

  /**
   * _localFieldCount is the number of observable fields the subclass watches. The view arguments
   * come from the subclass's mapped view array.
   */
  protected LayoutImageDiagnosticStatusItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View bottomDivider, View lastBottomDivider, LinearLayout linearContainer,
      View topDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomDivider = bottomDivider;
    this.lastBottomDivider = lastBottomDivider;
    this.linearContainer = linearContainer;
    this.topDivider = topDivider;
  }

  /**
   * An implementation must store the value in mStatusItem before it schedules a rebind, because
   * getStatusItem and the bind pass read that field.
   */
  public abstract void setStatusItem(
      @Nullable com.galmerio.servicenavigation.model.json.imagediagnostic.ImageDiagnosticStatus statusItem);

  @Nullable
  public com.galmerio.servicenavigation.model.json.imagediagnostic.ImageDiagnosticStatus getStatusItem(
      ) {
    return mStatusItem;
  }

  public abstract void setController(
      @Nullable com.galmerio.servicenavigation.api.imagediagnostic.statuslist.ImageDiagnosticAPIListController controller);

  @Nullable
  public com.galmerio.servicenavigation.api.imagediagnostic.statuslist.ImageDiagnosticAPIListController getController(
      ) {
    return mController;
  }

  /**
   * With no parent, the layout is inflated detached, and LayoutInflater does not apply the root's
   * XML layout params.
   */
  @NonNull
  public static LayoutImageDiagnosticStatusItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static LayoutImageDiagnosticStatusItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<LayoutImageDiagnosticStatusItemBinding>inflateInternal(inflater, R.layout.layout_image_diagnostic_status_item, null, false, component);
  }

  @NonNull
  public static LayoutImageDiagnosticStatusItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static LayoutImageDiagnosticStatusItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutImageDiagnosticStatusItemBinding>inflateInternal(inflater, R.layout.layout_image_diagnostic_status_item, root, attachToRoot, component);
  }

  /**
   * Attaches to a view already inflated from this layout instead of creating a new one.
   */
  @NonNull
  public static LayoutImageDiagnosticStatusItemBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static LayoutImageDiagnosticStatusItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base lookup is keyed by this layout id, so the view must come from this layout for the
    // cast to hold.
    return (LayoutImageDiagnosticStatusItemBinding)bind(component, view, R.layout.layout_image_diagnostic_status_item);
  }
}
