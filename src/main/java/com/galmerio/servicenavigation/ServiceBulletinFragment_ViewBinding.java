/*
 * Binds and releases the four view fields of ServiceBulletinFragment. The constructor finds each
 * view by id in the given root and casts it to the field's type, failing with a message naming the
 * field when the view is missing. unbind nulls those fields and the stored target, so it works
 * once and a second call throws IllegalStateException.
 */
package com.galmerio.servicenavigation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ServiceBulletinFragment_ViewBinding implements Unbinder {
  private ServiceBulletinFragment target;

  public ServiceBulletinFragment_ViewBinding(ServiceBulletinFragment target, View source) {
    this.target = target;

    target.m_RecycleView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'm_RecycleView'", RecyclerView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.headerTitle, "field 'mTitle'", TextView.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.headerLeftIcon, "field 'backButton'", ImageView.class);
    target.mOfflineMessage = Utils.findRequiredViewAsType(source, R.id.offlineMessage, "field 'mOfflineMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    ServiceBulletinFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.m_RecycleView = null;
    target.mTitle = null;
    target.backButton = null;
    target.mOfflineMessage = null;
  }
}
