/*
 * Holds typed references to the views of the fragment_image_diagnostic layout, including two
 * nested bindings for included layouts: header and searchLayout. Static factories either inflate
 * that layout or attach to a view already inflated from it. Each factory without a component
 * argument passes DataBindingUtil's default component to its deprecated overload, which does the
 * work through ViewDataBinding. A subclass resolves the views and hands them in through the
 * protected constructor.
 */
package com.galmerio.servicenavigation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galmerio.servicenavigation.R;

public abstract class FragmentImageDiagnosticBinding extends ViewDataBinding {
  @NonNull
  public final View divider;

  @NonNull
  public final ToolbarSubHeaderBinding header;

  @NonNull
  public final View headerStatusList;

  @NonNull
  public final RecyclerView lvImageDiagnosticStatus;

  @NonNull
  public final LayoutSearchBinding searchLayout;

  /**
   * _localFieldCount tells the base class how many observable local fields it tracks; the subclass
   * passes 2, one for each nested binding.
   */
  protected FragmentImageDiagnosticBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider, ToolbarSubHeaderBinding header, View headerStatusList,
      RecyclerView lvImageDiagnosticStatus, LayoutSearchBinding searchLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.header = header;
    this.headerStatusList = headerStatusList;
    this.lvImageDiagnosticStatus = lvImageDiagnosticStatus;
    this.searchLayout = searchLayout;
  }

  @NonNull
  public static FragmentImageDiagnosticBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentImageDiagnosticBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_image_diagnostic and returns the binding created
    // for its root, cast to this type.
    return ViewDataBinding.<FragmentImageDiagnosticBinding>inflateInternal(inflater, R.layout.fragment_image_diagnostic, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentImageDiagnosticBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentImageDiagnosticBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false give a detached tree whose root has no parent layout parameters.
    return ViewDataBinding.<FragmentImageDiagnosticBinding>inflateInternal(inflater, R.layout.fragment_image_diagnostic, null, false, component);
  }

  public static FragmentImageDiagnosticBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentImageDiagnosticBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding by layout id; the cast holds only when view was inflated from
    // fragment_image_diagnostic.
    return (FragmentImageDiagnosticBinding)bind(component, view, R.layout.fragment_image_diagnostic);
  }
}
