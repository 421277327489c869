/*
 * Gives typed access to a service-bulletin screen made of the nested header binding and a WebView.
 * Static factories inflate fragment_service_bulletin_url, with or without a parent, or attach to a
 * view inflated earlier. The overloads without a component pass DataBindingUtil's default to the
 * deprecated overloads, which call ViewDataBinding. A subclass resolves both views and passes them
 * to the protected constructor.
 */
package com.galmerio.servicenavigation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galmerio.servicenavigation.R;

public abstract class FragmentServiceBulletinUrlBinding extends ViewDataBinding {
  /**
   * A nested binding for an included layout, not a plain view.
   */
  @NonNull
  public final ToolbarSubHeaderBinding header;

  @NonNull
  public final WebView webview;

  /**
   * The base call records the component, the root and how many local fields the subclass tracks.
   */
  protected FragmentServiceBulletinUrlBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ToolbarSubHeaderBinding header, WebView webview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.header = header;
    this.webview = webview;
  }

  @NonNull
  public static FragmentServiceBulletinUrlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether root receives the inflated tree or only lends layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentServiceBulletinUrlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_service_bulletin_url and casts the binding that comes back.
    return ViewDataBinding.<FragmentServiceBulletinUrlBinding>inflateInternal(inflater, R.layout.fragment_service_bulletin_url, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentServiceBulletinUrlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentServiceBulletinUrlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The tree is inflated without a parent and stays detached.
    return ViewDataBinding.<FragmentServiceBulletinUrlBinding>inflateInternal(inflater, R.layout.fragment_service_bulletin_url, null, false, component);
  }

  public static FragmentServiceBulletinUrlBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentServiceBulletinUrlBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for a view inflated from fragment_service_bulletin_url.
    return (FragmentServiceBulletinUrlBinding)bind(component, view, R.layout.fragment_service_bulletin_url);
  }
}
