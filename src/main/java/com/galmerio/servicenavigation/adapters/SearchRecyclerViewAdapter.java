/*
 * Shows search results as cards, where each SearchEntry fills a title, a subtitle and a category
 * label or thumbnail, and the entry's category string decides what goes into the label. The
 * MFPItem given to the constructor goes back to the listener with every tapped entry, and it also
 * decides whether a thumbnail is read from local storage or fetched with Picasso. Binding uses the
 * Context captured in onCreateViewHolder for strings, the files directory and Picasso, so a holder
 * must have been created before any bind.
 */
package com.galmerio.servicenavigation.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galmerio.servicenavigation.R;
import com.galmerio.servicenavigation.SearchFragment;
import com.galmerio.servicenavigation.model.MFPItem;
import com.galmerio.servicenavigation.model.ReferenceAsset;
import com.galmerio.servicenavigation.model.SearchEntry;
import com.galmerio.servicenavigation.utils.Utils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

/**
 * Adapter for the Search list
 */
public class SearchRecyclerViewAdapter extends RecyclerView.Adapter<SearchRecyclerViewAdapter.ViewHolder> {

    /**
     * May be null, in which case getItemCount reports 0 and no row is bound.
     */
    private List<SearchEntry> mItems;
    private SearchFragment.OnSearchListener mListener;
    private Context mContext;
    /**
     * Passed to the listener with each click, and consulted for its sync flag and space id when a
     * thumbnail is loaded.
     */
    private MFPItem mMfpItem;
    
    public SearchRecyclerViewAdapter(MFPItem mfpItem, List<SearchEntry> mItems, SearchFragment.OnSearchListener listener) {
        this.mItems = mItems;
        this.mListener = listener;
        this.mMfpItem = mfpItem;

    }
    
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The Context is taken from the parent here rather than in the constructor, and
        // onBindViewHolder depends on it.
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (mItems == null || mItems.isEmpty()) {
            return;
        }
        holder.mItem = mItems.get(position);

        // A null entry leaves the inflated views untouched and attaches no click listeners.
        if (holder.mItem == null)
            return;

        String line1 = mItems.get(position).getSummary();
        holder.mDetail.setText(line1);
        // With no summary, the description becomes the title and this block does not set the
        // subtitle. For example, summary "" and description "Jam" gives the title "Jam".
        if (line1 == null || line1.isEmpty())
        {
            holder.mDetail.setText(mItems.get(position).getDescription());
        }
        else
        {
            holder.mDetail.setText(mItems.get(position).getSummary());
            holder.mDetailDescription.setText(mItems.get(position).getDescription());
        }

        String code = mItems.get(position).getCode();
        String category = mItems.get(position).getCategory();
        // The category, and for Maintenance entries also the code, are dereferenced directly, so
        // both must be non-null.
        if (category.equalsIgnoreCase("Maintenance"))
        {
               holder.mCategory.setText(code);
               // An empty code, or one equal to the localized "not available" text, is shown as
               // that text, and only then is a thumbnail considered.
               if (code.isEmpty() || code.equalsIgnoreCase(mContext.getString(R.string.error_not_available)))
               {
                   holder.mCategory.setText(mContext.getString(R.string.error_not_available));

                   List<ReferenceAsset> details = mItems.get(position).getDetails();
                   // A thumbnail replaces the label only when there is exactly one detail asset
                   // and its file name passes Utils.IsJPGFile.
                   if ((details != null) && (details.size() == 1)
                           && (details.get(0).getFile() != null)
                           && (Utils.IsJPGFile(details.get(0).getFile()))) {
                       holder.mCategory.setVisibility(View.INVISIBLE);
                       holder.mCategoryImage.setVisibility(View.VISIBLE);
                       if (mMfpItem.isMfpSync())
                       {
                           // Synced models read the image from a directory named
                           // "<spaceId>-<locale>" under the app's files directory.
                           File downloadDirectory = new File(mContext.getFilesDir().toString() + File.separator + mMfpItem.getSpaceId() + "-" + Utils.getCurrentLocale());
                           Bitmap bitmap = BitmapFactory.decodeFile(downloadDirectory + File.separator + details.get(0).getFile());
                           holder.mCategoryImage.setImageBitmap(bitmap);
                       }
                       else {
                           // The link gets an "http:" prefix and is scaled to 120 by 120 pixels
                           // before it goes into the image view.
                           Picasso.with(mContext).load("http:" + details.get(0).getLink())
                                   .resize(120, 120).into(holder.mCategoryImage);
                       }

                   }
               }

               // For Maintenance entries the subtitle shows the condition and replaces the
               // description set earlier.
               holder.mDetailDescription.setText(mItems.get(position).getCondition());
        }
        else if (category.equals("serviceBulletinModel"))
        {
            holder.mCategory.setText(mItems.get(position).getCode());
        }
        else
        {
            // Known categories map to localized labels, and any other category text is shown as it
            // is.
            if (category.equalsIgnoreCase("ProductInformation"))
            {
                holder.mCategory.setText(mContext.getString(R.string.product_information));
            }
            else if (category.equalsIgnoreCase("SettingsOperation"))
            {
                holder.mCategory.setText(mContext.getString(R.string.settings_operation));
            }
            else if (category.equalsIgnoreCase("PreventiveMeasures"))
            {
                holder.mCategory.setText(mContext.getString(R.string.preventive_measures));
            }
            else if (category.equalsIgnoreCase("Video"))
            {
                holder.mCategory.setText(mContext.getString(R.string.video));
            }
            else if (category.equalsIgnoreCase("Manual"))
            {
                holder.mCategory.setText(mContext.getString(R.string.manual));
            }
            else
            {
                holder.mCategory.setText(category);
            }

            holder.mDetailDescription.setText(mItems.get(position).getDescription());
        }

        // Lets long subtitle text scroll inside the card. Tapping the subtitle and tapping the
        // rest of the row both report the same entry and model item.
        holder.mDetailDescription.setMovementMethod(new ScrollingMovementMethod());
        holder.mDetailDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    // holder.mItem is read when the click happens, so the listener gets the entry
                    // last bound to this holder.
                    mListener.onSearchEntryClicked(holder.mItem, mMfpItem);
                }
            }
        });

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onSearchEntryClicked(holder.mItem, mMfpItem);
                }
            }
        });


        // An empty subtitle is removed from the layout. Nothing in this method makes it visible
        // again.
        if (holder.mDetailDescription.getText().toString().isEmpty())
        {
            holder.mDetailDescription.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        if (mItems == null)
        {
            return 0;
        }
        return mItems.size();
    }

    /**
     * Always reports that no row is selected.
     */
    public int getSelectedPosition() {
        return RecyclerView.NO_POSITION;
    }


    /**
     * A ViewHolder for the list
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set on each bind and read by the click listeners.
         */
        public SearchEntry mItem;
        @BindView(R.id.category) TextView mCategory;
        @BindView(R.id.categoryImage) ImageView mCategoryImage;
        @BindView(R.id.title) TextView mDetail;
        @BindView(R.id.subtitle) TextView mDetailDescription;
        public final View mView;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            mView = view;
        }
    }
    @Override
    public long getItemId(int position)
    {
        // The item id is simply the position.
        return position;
    }
    @Override
    public int getItemViewType(int position)
    {
        // Every position gets its own view type, so a holder is only ever reused for the position
        // it was created for.
        return position;
    }
}
