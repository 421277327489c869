/*
 * Binds a model card holder to its row view: the constructor looks up the name text view and four
 * image views (model picture, sync, download and info icons) and stores them in the holder. unbind
 * sets all five fields back to null so the holder stops referencing the views.
 */
package com.galmerio.servicenavigation.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmerio.servicenavigation.R;

public class ModelsRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ModelsRecyclerViewAdapter.ViewHolder target;

  public ModelsRecyclerViewAdapter$ViewHolder_ViewBinding(ModelsRecyclerViewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Any id missing from the layout, or a view of the wrong class, makes the lookup throw with
    // the quoted field name. The model card layout must therefore define all five ids.
    target.mName = Utils.findRequiredViewAsType(source, R.id.modelName, "field 'mName'", TextView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.modelImage, "field 'mIcon'", ImageView.class);
    target.mSyncIcon = Utils.findRequiredViewAsType(source, R.id.syncIcon, "field 'mSyncIcon'", ImageView.class);
    target.mDownloadIcon = Utils.findRequiredViewAsType(source, R.id.downloadIcon, "field 'mDownloadIcon'", ImageView.class);
    target.mInfoButton = Utils.findRequiredViewAsType(source, R.id.infoButton, "field 'mInfoButton'", ImageView.class);
  }

  @Override
  public void unbind() {
    ModelsRecyclerViewAdapter.ViewHolder target = this.target;
    // A repeated unbind throws because the first call already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mIcon = null;
    target.mSyncIcon = null;
    target.mDownloadIcon = null;
    target.mInfoButton = null;
  }
}
