/*
 * Lists the reference assets of one SearchEntry as buttons and reports which one is tapped. Each
 * row is inflated from the sublist button layout, and its text view is filled with the asset's
 * title. A tap on that text view passes the owning entry and the asset to the ReferenceListener.
 * The entry given at construction is the same for every row.
 */
package com.galmerio.servicenavigation.adapters;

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

public class ReferenceRecyclerViewAdapter extends RecyclerView.Adapter<ReferenceRecyclerViewAdapter.ViewHolder> {

    private List<ReferenceAsset> mItems;
    private ReferenceListener mListener;
    private SearchEntry mEntry;

    private int mSelectedPosition = RecyclerView.NO_POSITION;

    /**
     * The list is kept as given; a null list yields no rows.
     */
    public ReferenceRecyclerViewAdapter(SearchEntry entry, List<ReferenceAsset> referenceAssets, ReferenceListener listener) {
        mItems = referenceAssets;
        mListener = listener;
        mEntry = entry;
    }

    @Override
    public ReferenceRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_sublist_reference_button, parent, false);
        return new ReferenceRecyclerViewAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ReferenceRecyclerViewAdapter.ViewHolder holder, int position) {
        if (mItems != null && !mItems.isEmpty()) {
            holder.mItem = mItems.get(position);

            // A null asset returns before the title or click handler is set.
            if (holder.mItem == null) {
                return;
            }

            holder.mReference.setText(mItems.get(position).getTitle());

            // Only the text view is clickable here; the handler reads holder.mItem at tap time and
            // passes false as the third argument.
            holder.mReference.setOnClickListener(new View.OnClickListener() {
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

        @BindView(R.id.referenceText)
        TextView mReference;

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
     * Each position is its own view type, so a holder is reused only for the same row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
