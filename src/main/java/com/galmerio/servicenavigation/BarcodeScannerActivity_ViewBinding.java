/*
 * Binds BarcodeScannerActivity's scanner view, serial field, search and close icons and message
 * text to views found by id, and sets them back to null on unbind. The one-argument constructor
 * searches the activity's window, and the two-argument one searches any given root view.
 */
package com.galmerio.servicenavigation;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class BarcodeScannerActivity_ViewBinding implements Unbinder {
  private BarcodeScannerActivity target;

  @UiThread
  public BarcodeScannerActivity_ViewBinding(BarcodeScannerActivity target) {
    // Looks up views in the window's decor view, so setContentView must already have run; the
    // activity calls bind only after it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BarcodeScannerActivity_ViewBinding(BarcodeScannerActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or has the wrong view type, so the layout
    // must define all five views.
    target.camera = Utils.findRequiredViewAsType(source, R.id.scanner_view, "field 'camera'", DecoratedBarcodeView.class);
    target.serial = Utils.findRequiredViewAsType(source, R.id.serialEditText, "field 'serial'", EditText.class);
    target.searchButton = Utils.findRequiredViewAsType(source, R.id.searchIcon, "field 'searchButton'", ImageView.class);
    target.closeButton = Utils.findRequiredViewAsType(source, R.id.close_button, "field 'closeButton'", ImageView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BarcodeScannerActivity target = this.target;
    // unbind may be called only once, because target is set to null before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.camera = null;
    target.serial = null;
    target.searchButton = null;
    target.closeButton = null;
    target.message = null;
  }
}
