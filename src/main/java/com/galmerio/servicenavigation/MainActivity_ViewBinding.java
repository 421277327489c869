/*
 * Binds MainActivity's six shell views to the activity's fields: toolbar, app bar, content frame,
 * drawer, navigation view and back button. unbind() clears them, and it can run only once.
 */
package com.galmerio.servicenavigation;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view, so the content view must be set before this call.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // The lookups are required. A missing id or a view of the wrong type throws, and the message
    // names the field.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'mContent'", FrameLayout.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'mNavigationView'", NavigationView.class);
    target.mBackButton = Utils.findRequiredViewAsType(source, R.id.backButton, "field 'mBackButton'", ImageView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // The target is nulled just after this check, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mAppBarLayout = null;
    target.mContent = null;
    target.mDrawerLayout = null;
    target.mNavigationView = null;
    target.mBackButton = null;
  }
}
