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

/**
 * Lists the reference assets of one manual as single-line cards. Clicks report the manual with the
 * tapped asset.
 */
public class ManualsDetailedRecyclerViewAdapter extends RecyclerView.Adapter<ManualsDetailedRecyclerViewAdapter.ViewHolder> {

    private List<ReferenceAsset> mItems;
    private ReferenceListener mListener;
    private SearchEntry mEntry;

    public ManualsDetailedRecyclerViewAdapter(SearchEntry entry, List<ReferenceAsset> items, ReferenceListener listener) {
        mEntry = entry;
        mItems = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_list_manual_details, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mItems.get(position);
        if (holder.mItem == null) {
            return;
        }
        // Only the title line is used; the category and subtitle views of the card are hidden.
        holder.mCategory.setVisibility(View.GONE);
        holder.mDetail.setText(holder.mItem.getTitle());
        holder.mDetailDescription.setVisibility(View.GONE);

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onReferenceClicked(mEntry, holder.mItem, false);
                }
            }
        });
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
}
