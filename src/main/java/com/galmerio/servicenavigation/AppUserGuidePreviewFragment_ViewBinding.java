/*
 * Binds AppUserGuidePreviewFragment's PDF viewer, header title and back icon to views found by id
 * under a given root view, and sets them back to null on unbind.
 */
package com.galmerio.servicenavigation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;

public class AppUserGuidePreviewFragment_ViewBinding implements Unbinder {
  private AppUserGuidePreviewFragment target;

  @UiThread
  public AppUserGuidePreviewFragment_ViewBinding(AppUserGuidePreviewFragment target, View source) {
    this.target = target;

    // Each lookup throws if no view has the id or if the view has another type, so the preview
    // layout must define all three views.
    target.mPDFViewer = Utils.findRequiredViewAsType(source, R.id.pdfViewer, "field 'mPDFViewer'", PDFView.class);
    target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.headerTitle, "field 'mHeaderTitle'", TextView.class);
    target.mBackIcon = Utils.findRequiredViewAsType(source, R.id.headerLeftIcon, "field 'mBackIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppUserGuidePreviewFragment target = this.target;
    // A second unbind throws, because the first call sets target to null before it clears the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPDFViewer = null;
    target.mHeaderTitle = null;
    target.mBackIcon = null;
  }
}
