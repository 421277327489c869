/*
 * Binds the fragment's view fields by looking up each id in the inflated view and casting the
 * result to the field's type; unbind sets them all back to null.
 */
package com.galmerio.servicenavigation;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;

public class ReferenceFragment_ViewBinding implements Unbinder {
  private ReferenceFragment target;

  public ReferenceFragment_ViewBinding(ReferenceFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type, and the
    // quoted field description is used in its error message.
    target.m_ImageView = Utils.findRequiredViewAsType(source, R.id.imageViewer, "field 'm_ImageView'", ImageView.class);
    target.m_WebView = Utils.findRequiredViewAsType(source, R.id.docs_textWebview, "field 'm_WebView'", WebView.class);
    target.m_fileRecyclerView = Utils.findRequiredViewAsType(source, R.id.fileRecycleView, "field 'm_fileRecyclerView'", RecyclerView.class);
    target.m_headerTitle = Utils.findRequiredViewAsType(source, R.id.headerTitle, "field 'm_headerTitle'", TextView.class);
    target.m_headerRightIcon = Utils.findRequiredViewAsType(source, R.id.headerRightIcon, "field 'm_headerRightIcon'", ImageView.class);
    target.m_headerLeftIcon = Utils.findRequiredViewAsType(source, R.id.headerLeftIcon, "field 'm_headerLeftIcon'", ImageView.class);
    target.m_offlineMessage = Utils.findRequiredViewAsType(source, R.id.offlineMessage, "field 'm_offlineMessage'", TextView.class);
    target.mPdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'mPdfView'", PDFView.class);
  }

  @Override
  public void unbind() {
    ReferenceFragment target = this.target;
    // The target is cleared on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.m_ImageView = null;
    target.m_WebView = null;
    target.m_fileRecyclerView = null;
    target.m_headerTitle = null;
    target.m_headerRightIcon = null;
    target.m_headerLeftIcon = null;
    target.m_offlineMessage = null;
    target.mPdfView = null;
  }
}
