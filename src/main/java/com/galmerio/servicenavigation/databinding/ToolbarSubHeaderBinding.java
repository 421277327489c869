/*
 * Holds the four toolbar_sub_header views as final public fields, filled once by the subclass
 * constructor from the views it maps.
 */
package com.galmerio.servicenavigation.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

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

  /**
   * The parameter order is left icon, right button icon, right icon, title. This differs from the
   * Impl's slot order, so the Impl reorders its slots to match.
   */
  protected ToolbarSubHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView headerLeftIcon, ImageView headerRightButtonIcon, ImageView headerRightIcon, TextView headerTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerLeftIcon = headerLeftIcon;
    this.headerRightButtonIcon = headerRightButtonIcon;
    this.headerRightIcon = headerRightIcon;
    this.headerTitle = headerTitle;
  }
}
