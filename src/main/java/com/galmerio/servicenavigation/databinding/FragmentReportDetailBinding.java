/*
 * Holds typed references to a report detail screen: text views, two RecyclerViews, a
 * NestedScrollView, a show-more row and four nested bindings. Three of the nested bindings are
 * LayoutImageSummaryFieldBinding instances, for date, model name and serial number. The class also
 * carries one bindable variable, an ImageDiagnosticReport, which is read through getReportItem and
 * written through the abstract setReportItem that a subclass implements. Static factories inflate
 * fragment_report_detail or attach to an existing view. The overloads without a component pass
 * DataBindingUtil's default to their deprecated counterparts.
 */
package com.galmerio.servicenavigation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galmerio.servicenavigation.R;
import com.galmerio.servicenavigation.model.json.imagediagnostic.ImageDiagnosticReport;

public abstract class FragmentReportDetailBinding extends ViewDataBinding {
  @NonNull
  public final LayoutImageSummaryFieldBinding date;

  @NonNull
  public final TextView diagnosticResult;

  @NonNull
  public final ToolbarSubHeaderBinding header;

  @NonNull
  public final ImageView ivShowMore;

  @NonNull
  public final LinearLayout lShowMore;

  @NonNull
  public final RecyclerView lvCondition;

  @NonNull
  public final RecyclerView lvDetail;

  @NonNull
  public final LayoutImageSummaryFieldBinding modelName;

  @NonNull
  public final NestedScrollView rvReport;

  @NonNull
  public final LayoutImageSummaryFieldBinding serialNumber;

  @NonNull
  public final TextView tvCondition;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final TextView tvShowMore;

  @Bindable
  protected ImageDiagnosticReport mReportItem;

  /**
   * Receives every view already resolved; the base call only records the component, the root and
   * the local field count.
   */
  protected FragmentReportDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutImageSummaryFieldBinding date, TextView diagnosticResult,
      ToolbarSubHeaderBinding header, ImageView ivShowMore, LinearLayout lShowMore,
      RecyclerView lvCondition, RecyclerView lvDetail, LayoutImageSummaryFieldBinding modelName,
      NestedScrollView rvReport, LayoutImageSummaryFieldBinding serialNumber, TextView tvCondition,
      TextView tvDetail, TextView tvShowMore) {
    super(_bindingComponent, _root, _localFieldCount);
    this.date = date;
    this.diagnosticResult = diagnosticResult;
    this.header = header;
    this.ivShowMore = ivShowMore;
    this.lShowMore = lShowMore;
    this.lvCondition = lvCondition;
    this.lvDetail = lvDetail;
    this.modelName = modelName;
    this.rvReport = rvReport;
    this.serialNumber = serialNumber;
    this.tvCondition = tvCondition;
    this.tvDetail = tvDetail;
    this.tvShowMore = tvShowMore;
  }

  /**
   * Declared abstract here so callers can set the report without knowing the concrete subclass.
   */
  public abstract void setReportItem(@Nullable ImageDiagnosticReport itemModel);

  @Nullable
  public ImageDiagnosticReport getReportItem() {
    // Null until setReportItem stores a report.
    return mReportItem;
  }

  @NonNull
  public static FragmentReportDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the inflated tree is added to root or root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentReportDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_report_detail and casts the binding that comes back.
    return ViewDataBinding.<FragmentReportDetailBinding>inflateInternal(inflater, R.layout.fragment_report_detail, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentReportDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentReportDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The tree is inflated without a parent and stays detached.
    return ViewDataBinding.<FragmentReportDetailBinding>inflateInternal(inflater, R.layout.fragment_report_detail, null, false, component);
  }

  public static FragmentReportDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentReportDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from fragment_report_detail.
    return (FragmentReportDetailBinding)bind(component, view, R.layout.fragment_report_detail);
  }
}
