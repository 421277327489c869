/*
 * Lists the reference assets of a SearchEntry as manual-detail cards that show only a title.
 * onCreateViewHolder inflates each card with ButterKnife-bound text views. onBindViewHolder hides
 * the category and subtitle, sets the asset's title, and makes the whole card forward the entry
 * and asset to the ReferenceListener when tapped.
 */
package com.galmerio.servicenavigation.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galmerio.servicenavigation.R;
import com.galmerio.servicenavigation.ReferenceListener;
import com.galmerio.servicenavigation.model.ReferenceAsset;
import com.galmerio.servicenavigation.model.SearchEntry;

import java.util.List;

public class SearchDetailedRecyclerViewAdapter extends RecyclerView.Adapter<SearchDetailedRecyclerViewAdapter.ViewHolder> {

    private List<ReferenceAsset> mItems;
    private ReferenceListener mListener;
    private Context mContext;
    private SearchEntry mEntry;

    private int mSelectedPosition = RecyclerView.NO_POSITION;

    public SearchDetailedRecyclerViewAdapter(SearchEntry entry, List<ReferenceAsset> items, ReferenceListener listener) {
        mEntry = entry;
        mItems = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_list_manual_details, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Null or empty lists bind nothing, matching a zero item count; a null asset returns
        // before the card is touched.
        if(mItems != null && !mItems.isEmpty()) {
            holder.mItem = mItems.get(position);
            if (holder.mItem == null) {
                return;
            }
            // Both views are hidden on every bind that reaches here, so reuse needs no reset for
            // them.
            holder.mCategory.setVisibility(View.GONE);

            holder.mDetail.setText(mItems.get(position).getTitle());
            holder.mDetailDescription.setVisibility(View.GONE);

            // The whole card is the tap target; holder.mItem is read at tap time, and false is
            // passed as the third argument.
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mListener) {
                        mListener.onReferenceClicked(mEntry, holder.mItem, false);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (mItems == null) {
            return 0;
        }

        return mItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.category)
        TextView mCategory;
        @BindView(R.id.title)
        TextView mDetail;
        @BindView(R.id.subtitle)
        TextView mDetailDescription;

        public final View mView;
        public ReferenceAsset mItem;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            mView = view;
        }
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Ids equal positions and each position is its own view type, so a holder is reused only for
     * its own row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
