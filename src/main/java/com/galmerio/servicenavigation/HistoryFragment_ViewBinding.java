/*
 * Connects HistoryFragment's six view fields to views in the inflated layout. The constructor
 * finds each one by id and stores it in the target's package-visible field. Five of them are
 * checked against their declared type; dimBackground is a plain View, so it is looked up without a
 * type.
 */
package com.galmerio.servicenavigation;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmerio.servicenavigation.customui.AITableView;

public class HistoryFragment_ViewBinding implements Unbinder {
  private HistoryFragment target;

  @UiThread
  public HistoryFragment_ViewBinding(HistoryFragment target, View source) {
    this.target = target;

    target.tableView = Utils.findRequiredViewAsType(source, R.id.tableView, "field 'tableView'", AITableView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.headerTitle, "field 'title'", TextView.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.headerLeftIcon, "field 'backButton'", ImageView.class);
    target.headerRightButton = Utils.findRequiredViewAsType(source, R.id.headerRightButton, "field 'headerRightButton'", Button.class);
    target.dimBackground = Utils.findRequiredView(source, R.id.dimBackground, "field 'dimBackground'");
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", LinearLayout.class);
  }

  /**
   * Works once: it clears the target reference and all six fields, and a second call throws
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    HistoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tableView = null;
    target.title = null;
    target.backButton = null;
    target.headerRightButton = null;
    target.dimBackground = null;
    target.header = null;
  }
}
