/*
 * Declares the binding for one condition entry on a report detail screen. It exposes a container,
 * a condition name label, an arrow image and a custom horizontal bar chart, and holds one bound
 * value, the Condition whose name is shown. The setter is abstract; the subclass stores the value
 * in mCondition and schedules a rebind, and getCondition only reads that field. Every inflate and
 * bind overload reaches the base class with layout_report_detail_condition_item, and the shorter
 * overloads supply DataBindingUtil's default component.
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
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.galmerio.servicenavigation.R;
import com.galmerio.servicenavigation.customui.ReportConditionHorizontalBarChart;
import com.galmerio.servicenavigation.model.json.imagediagnostic.Condition;

public abstract class LayoutReportDetailConditionItemBinding extends ViewDataBinding {
  @NonNull
  public final ReportConditionHorizontalBarChart conditionChart;

  @NonNull
  public final LinearLayout conditionContainer;

  @NonNull
  public final ImageView ivArrowChart;

  @NonNull
  public final TextView tvCondition;

  /**
   * Null is allowed; the implementation then writes a null name into the label.
   */
  @Bindable
  protected Condition mCondition;

  /**
   * The views come from the subclass's mapped array: the chart and arrow are found by id, the
   * container and label through binding tags.
   */
  protected LayoutReportDetailConditionItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ReportConditionHorizontalBarChart conditionChart,
      LinearLayout conditionContainer, ImageView ivArrowChart, TextView tvCondition) {
    super(_bindingComponent, _root, _localFieldCount);
    this.conditionChart = conditionChart;
    this.conditionContainer = conditionContainer;
    this.ivArrowChart = ivArrowChart;
    this.tvCondition = tvCondition;
  }

  /**
   * An implementation must write mCondition before it requests a rebind, so that executeBindings
   * reads the new value.
   */
  public abstract void setCondition(@Nullable Condition condition);

  @Nullable
  public Condition getCondition() {
    return mCondition;
  }

  @NonNull
  public static LayoutReportDetailConditionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static LayoutReportDetailConditionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutReportDetailConditionItemBinding>inflateInternal(inflater, R.layout.layout_report_detail_condition_item, null, false, component);
  }

  @NonNull
  public static LayoutReportDetailConditionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // LayoutInflater uses root for the layout params even when attachToRoot is false; the view is
    // added to root only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static LayoutReportDetailConditionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutReportDetailConditionItemBinding>inflateInternal(inflater, R.layout.layout_report_detail_condition_item, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutReportDetailConditionItemBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static LayoutReportDetailConditionItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The lookup is keyed by this layout id, so the view must have been inflated from this layout.
    return (LayoutReportDetailConditionItemBinding)bind(component, view, R.layout.layout_report_detail_condition_item);
  }
}
