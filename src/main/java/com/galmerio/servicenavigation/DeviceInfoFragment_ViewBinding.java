/*
 * Connects DeviceInfoFragment's annotated fields and click handler to views inside a given root,
 * and releases them on unbind. The constructor looks up each required view by id with its expected
 * type, stores it in the target's field, and puts a debouncing click listener on lShowMore that
 * calls onFWExpandable. unbind nulls those fields and removes the listener. It works only once: a
 * second call throws IllegalStateException.
 */
package com.galmerio.servicenavigation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DeviceInfoFragment_ViewBinding implements Unbinder {
  private DeviceInfoFragment target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View lShowMoreView;

  public DeviceInfoFragment_ViewBinding(final DeviceInfoFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup is by id and expected type; the description string names the field or
    // method for the failure message.
    target.mFwRecyclerView = Utils.findRequiredViewAsType(source, R.id.mFWRecyclerView, "field 'mFwRecyclerView'", RecyclerView.class);
    target.mOptionsRecyclerView = Utils.findRequiredViewAsType(source, R.id.mOptionsRecyclerView, "field 'mOptionsRecyclerView'", RecyclerView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.headerTitle, "field 'mTitle'", TextView.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.headerLeftIcon, "field 'backButton'", ImageView.class);
    target.m_tvFwVersions = Utils.findRequiredViewAsType(source, R.id.tvFwVersions, "field 'm_tvFwVersions'", TextView.class);
    target.m_tvOptions = Utils.findRequiredViewAsType(source, R.id.tvOptions, "field 'm_tvOptions'", TextView.class);
    target.m_offlineMessage = Utils.findRequiredViewAsType(source, R.id.offlineMessage, "field 'm_offlineMessage'", TextView.class);
    target.tvShowMore = Utils.findRequiredViewAsType(source, R.id.tvShowMore, "field 'tvShowMore'", TextView.class);
    target.ivShowMore = Utils.findRequiredViewAsType(source, R.id.ivShowMore, "field 'ivShowMore'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.lShowMore, "method 'onFWExpandable'");
    lShowMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFWExpandable();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail at the null check above.
    this.target = null;

    target.mFwRecyclerView = null;
    target.mOptionsRecyclerView = null;
    target.mTitle = null;
    target.backButton = null;
    target.m_tvFwVersions = null;
    target.m_tvOptions = null;
    target.m_offlineMessage = null;
    target.tvShowMore = null;
    target.ivShowMore = null;

    // Removing the listener stops clicks from reaching a fragment whose fields are now null.
    lShowMoreView.setOnClickListener(null);
    lShowMoreView = null;
  }
}
