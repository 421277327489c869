/*
 * Fills the eleven view fields of a ServiceBulletinDetailsFragment from a root view and clears
 * them on unbind. This is the work ButterKnife.bind performs in that fragment's onViewCreated.
 */
package com.galmerio.servicenavigation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ServiceBulletinDetailsFragment_ViewBinding implements Unbinder {
  private ServiceBulletinDetailsFragment target;

  public ServiceBulletinDetailsFragment_ViewBinding(ServiceBulletinDetailsFragment target,
      View source) {
    this.target = target;

    // Each id and type must match the layout. A missing or mistyped view makes
    // findRequiredViewAsType throw with the quoted field description, so renaming a field or an id
    // means changing both places.
    target.mBackButton = Utils.findRequiredViewAsType(source, R.id.headerLeftIcon, "field 'mBackButton'", ImageView.class);
    target.mHeaderTitle = Utils.findRequiredViewAsType(source, R.id.headerTitle, "field 'mHeaderTitle'", TextView.class);
    target.mFavoriteIcon = Utils.findRequiredViewAsType(source, R.id.headerRightIcon, "field 'mFavoriteIcon'", ImageView.class);
    target.mOfflineText = Utils.findRequiredViewAsType(source, R.id.offlineMessage, "field 'mOfflineText'", TextView.class);
    target.mCategoryText = Utils.findRequiredViewAsType(source, R.id.category, "field 'mCategoryText'", TextView.class);
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleText'", TextView.class);
    target.mSubTitleText = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'mSubTitleText'", TextView.class);
    target.mRightIcon = Utils.findRequiredViewAsType(source, R.id.rightIcon, "field 'mRightIcon'", ImageView.class);
    target.mCorrectiveMeasuresView = Utils.findRequiredViewAsType(source, R.id.measuresCardView, "field 'mCorrectiveMeasuresView'", CardView.class);
    target.mDetailsView = Utils.findRequiredViewAsType(source, R.id.detailsCardView, "field 'mDetailsView'", CardView.class);
    target.mReferencesRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mReferencesRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ServiceBulletinDetailsFragment target = this.target;
    // The target is read, checked and nulled before its fields are cleared, so a second unbind
    // throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackButton = null;
    target.mHeaderTitle = null;
    target.mFavoriteIcon = null;
    target.mOfflineText = null;
    target.mCategoryText = null;
    target.mTitleText = null;
    target.mSubTitleText = null;
    target.mRightIcon = null;
    target.mCorrectiveMeasuresView = null;
    target.mDetailsView = null;
    target.mReferencesRecyclerView = null;
  }
}
