/*
 * Gives typed access to a report image screen: a ReportDetailImageVew and the nested header
 * binding for an included toolbar layout. Static factories inflate fragment_report_image, with or
 * without a parent, or attach to a view inflated earlier. The overloads without a component pass
 * DataBindingUtil's default to the deprecated overloads, which call ViewDataBinding to do the
 * work.
 */
package com.galmerio.servicenavigation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galmerio.servicenavigation.R;
import com.galmerio.servicenavigation.customui.ReportDetailImageVew;

public abstract class FragmentReportImageBinding extends ViewDataBinding {
  @NonNull
  public final ReportDetailImageVew diagnosticImage;

  @NonNull
  public final ToolbarSubHeaderBinding header;

  /**
   * The subclass resolves both views; the base call records the component, the root and the local
   * field count.
   */
  protected FragmentReportImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ReportDetailImageVew diagnosticImage, ToolbarSubHeaderBinding header) {
    super(_bindingComponent, _root, _localFieldCount);
    this.diagnosticImage = diagnosticImage;
    this.header = header;
  }

  @NonNull
  public static FragmentReportImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether root receives the inflated tree or only lends layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentReportImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_report_image and casts the binding that comes back.
    return ViewDataBinding.<FragmentReportImageBinding>inflateInternal(inflater, R.layout.fragment_report_image, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentReportImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentReportImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The tree is inflated without a parent and stays detached.
    return ViewDataBinding.<FragmentReportImageBinding>inflateInternal(inflater, R.layout.fragment_report_image, null, false, component);
  }

  public static FragmentReportImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentReportImageBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from fragment_report_image.
    return (FragmentReportImageBinding)bind(component, view, R.layout.fragment_report_image);
  }
}
