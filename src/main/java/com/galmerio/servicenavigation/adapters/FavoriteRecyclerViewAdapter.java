/*
 * Shows favorite SearchEntry items as cards and forwards clicks and long presses to a
 * FavoritesFragment.OnFavoriteListener. Each bind picks a title and subtitle, then a category
 * label. Maintenance entries show their code, a "not available" text or a JPG thumbnail, while
 * other categories show a localized name. Taps on the card or its description open the entry, and
 * long presses on either report it for deletion. The list is held by reference and replaced
 * through setItems.
 */
package com.galmerio.servicenavigation.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galmerio.servicenavigation.FavoritesFragment;
import com.galmerio.servicenavigation.R;
import com.galmerio.servicenavigation.model.MFPItem;
import com.galmerio.servicenavigation.model.ReferenceAsset;
import com.galmerio.servicenavigation.model.SearchEntry;
import com.galmerio.servicenavigation.utils.Utils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a list of favorites
 */
public class FavoriteRecyclerViewAdapter extends RecyclerView.Adapter<FavoriteRecyclerViewAdapter.ViewHolder> {

    private FavoritesFragment.OnFavoriteListener mListener;
    private List<SearchEntry> mItems;

    /**
     * Supplies the sync flag and space id that decide where a Maintenance thumbnail is loaded
     * from.
     */
    private MFPItem mMfpItem;
    private Context mContext;

    public FavoriteRecyclerViewAdapter(MFPItem mfpItem, List<SearchEntry> items, FavoritesFragment.OnFavoriteListener listener) {
        mItems = items;
        mListener = listener;
        mMfpItem = mfpItem;
    }

    @Override
    public FavoriteRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for onBindViewHolder. RecyclerView binds only holders it has created, so mContext
        // is set before any bind uses it.
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_list_item, parent, false);
        return new FavoriteRecyclerViewAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FavoriteRecyclerViewAdapter.ViewHolder holder, final int position) {
        if(mItems != null && !mItems.isEmpty()) {
            // Stored on the holder so the click listeners report the entry the holder shows now,
            // not the one it showed when the listener was made.
            holder.mItem = mItems.get(position);
            if(holder.mItem == null) {
                return;
            }
            String title = mItems.get(position).getSummary();
            holder.mDetail.setText(title);
            // With no summary, the description becomes the title. Otherwise the summary is the
            // title and the description is the subtitle.
            if(title == null || title.isEmpty() ) {
                holder.mDetail.setText(mItems.get(position).getDescription());
            } else {
                holder.mDetail.setText(mItems.get(position).getSummary());
                holder.mDetailDescription.setText(mItems.get(position).getDescription());
            }

            String code = mItems.get(position).getCode();
            String category = mItems.get(position).getCategory();
            if(category.equalsIgnoreCase("Maintenance")) {
                holder.mCategory.setText(code);
                // A code that is empty or equals the localized "not available" text is shown as
                // that text.
                if(code.isEmpty() || code.equalsIgnoreCase(mContext.getString(R.string.error_not_available))) {
                    holder.mCategory.setText(mContext.getString(R.string.error_not_available));
                    List<ReferenceAsset> referenceAssets = mItems.get(position).getDetails();
                    // A thumbnail replaces the label only when there is exactly one reference
                    // asset and its file is a JPG. The label goes INVISIBLE, so it keeps its
                    // space.
                    if (referenceAssets != null && referenceAssets.size() == 1) {
                        ReferenceAsset it = referenceAssets.get(0);
                        if (it.getFile() != null && Utils.IsJPGFile(it.getFile())){
                            holder.mCategory.setVisibility(View.INVISIBLE);
                            holder.mCategoryImage.setVisibility(View.VISIBLE);
                            if(mMfpItem.isMfpSync()) {
                                // Synced items read the image from the app's files folder named
                                // "<spaceId>-<locale>", using the asset's file name inside it.
                                File spaceFolder = new File(mContext.getFilesDir().toString() + File.separator + mMfpItem.getSpaceId() + "-" + Utils.getCurrentLocale());
                                Bitmap myBitmap = BitmapFactory.decodeFile(spaceFolder + File.separator + it.getFile());
                                holder.mCategoryImage.setImageBitmap(myBitmap);
                            } else {
                                // Unsynced items download the link with "http:" put in front and
                                // scale the image to 120 by 120 pixels.
                                Picasso.with(mContext).load("http:" + it.getLink()).resize(120,120).into(holder.mCategoryImage);
                            }
                        }
                    }
                } else {
                    holder.mCategory.setText(code);
                }
                // For Maintenance the subtitle is the condition, which replaces the description
                // set above.
                String condition = mItems.get(position).getCondition();
                holder.mDetailDescription.setText(condition);
            } else {
                // Known category keys map to localized names, "serviceBulletinModel" shows the
                // entry's code, and any other key is shown unchanged.
                if(category.equalsIgnoreCase("ProductInformation")){
                    category = mContext.getString(R.string.product_information);
                } else if(category.equalsIgnoreCase("SettingsOperation")) {
                    category = mContext.getString(R.string.settings_operation);
                } else if(category.equalsIgnoreCase("PreventiveMeasures")) {
                    category = mContext.getString(R.string.preventive_measures);
                } else if(category.equalsIgnoreCase("Video")) {
                    category = mContext.getString(R.string.video);
                }else if(category.equalsIgnoreCase("Manual")) {
                    category = mContext.getString(R.string.manual);
                }else if(category.equalsIgnoreCase("serviceBulletinModel")){
                    category = mItems.get(position).getCode();
                }
                holder.mCategory.setText(category);
                holder.mDetailDescription.setText(mItems.get(position).getDescription());
            }

            // Checked after every text has been set, so an empty subtitle takes no space.
            if(holder.mDetailDescription.getText().toString().isEmpty()){
                holder.mDetailDescription.setVisibility(View.GONE);
            } else {
                holder.mDetailDescription.setVisibility(View.VISIBLE);
            }
            holder.mDetailDescription.setMovementMethod(new ScrollingMovementMethod());
            // Stopping the parent from intercepting touches lets the description scroll with its
            // ScrollingMovementMethod inside the list. Returning false still lets the view handle
            // the touch itself.
            holder.mDetailDescription.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });
            holder.mDetailDescription.setOnClickListener(v -> {
                if(null != mListener) {
                    mListener.onFavoriteEntryClicked(holder.mItem);
                }

            });

            holder.mView.setOnClickListener(v -> {
                if (null != mListener) {
                    mListener.onFavoriteEntryClicked(holder.mItem);
                }
            });

            // A long press reports a delete request. Returning true consumes the long click.
            holder.mView.setOnLongClickListener(v -> {
                if (null != mListener) {
                    mListener.onFavoriteEntryDeleted(holder.mItem);
                }
                return true;
            });

            // Sends the same delete request as the card's long press, because the description has
            // its own click listeners.
            holder.mDetailDescription.setOnLongClickListener(v -> {
                if (null != mListener) {
                    mListener.onFavoriteEntryDeleted(holder.mItem);
                }
                return true;
            });
        }
    }

    @Override
    public int getItemCount() {
        if(mItems == null) {
            return 0;
        }
        return mItems.size();
    }

    /**
     * Replaces the list without notifying the adapter, so callers must notify it for the new items
     * to appear.
     */
    public void setItems(List<SearchEntry> items) {
        mItems = items;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Always returns NO_POSITION; the adapter keeps no selection.
     */
    public int getSelectedPosition() {
        return RecyclerView.NO_POSITION;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;

        @BindView(R.id.category)
        TextView mCategory;
        @BindView(R.id.categoryImage)
        ImageView mCategoryImage;
        @BindView(R.id.title)
        TextView mDetail;
        @BindView(R.id.subtitle)
        TextView mDetailDescription;

        public SearchEntry mItem;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            mView = view;
        }
    }

}
