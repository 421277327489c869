package com.galmerio.servicenavigation.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of toolbar_footer, which has no views with ids; only the root is held.
 */
public abstract class ToolbarFooterBinding extends ViewDataBinding {
  protected ToolbarFooterBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
