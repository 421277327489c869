/*
 * Shows a list of SearchEntry items as product-information cards and reports taps on them.
 * onCreateViewHolder inflates one card per row, and its holder gets its text views through
 * ButterKnife. onBindViewHolder then fills the card from the entry at that position and attaches a
 * click handler that forwards the bound entry to the OnProductInfoListener.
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

import com.galmerio.servicenavigation.ProductInfoFragment;
import com.galmerio.servicenavigation.R;
import com.galmerio.servicenavigation.model.SearchEntry;

import java.util.List;

public class ProductInfoRecyclerViewAdapter extends RecyclerView.Adapter<ProductInfoRecyclerViewAdapter.ViewHolder> {

    private List<SearchEntry> mItems;
    private ProductInfoFragment.OnProductInfoListener mListener;
    private Context mContext;

    private int mSelectedPosition = RecyclerView.NO_POSITION;

    public ProductInfoRecyclerViewAdapter(List<SearchEntry> items, ProductInfoFragment.OnProductInfoListener listener) {
        mItems = items;
        mListener = listener;
    }

    @Override
    public ProductInfoRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_list_item, parent, false);
        return new ProductInfoRecyclerViewAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ProductInfoRecyclerViewAdapter.ViewHolder holder, int position) {
        // Rows are bound only when the list holds items; with a null or empty list getItemCount
        // reports zero anyway.
        if(mItems != null && !mItems.isEmpty()) {
            holder.mItem = mItems.get(position);
            // A null entry returns before any text or click handler is set on the card.
            if (holder.mItem == null) {
                return;
            }

            holder.mCategory.setText(R.string.product_information);
            String summary = mItems.get(position).getSummary();

            // As long as the summary does not equal null and not empty, display the summary in a different line as a description. Otherwise, summary should be the description (as usual)
            if(summary != null && !summary.isEmpty()) {
                holder.mDetail.setText(mItems.get(position).getSummary());
                holder.mDetailDescription.setText(mItems.get(position).getDescription());
            } else {
                holder.mDetail.setText(mItems.get(position).getDescription());
                holder.mDetailDescription.setVisibility(View.GONE);
            }

            // The handler reads holder.mItem when tapped, so it reports the entry last bound to
            // this holder; with a null listener taps do nothing.
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mListener) {
                        mListener.onProductInfoEntryClicked(holder.mItem);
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
        public SearchEntry mItem;

        public ViewHolder(View view) {
            super(view);
            // ButterKnife.bind fills the three @BindView fields through the holder's matching
            // ViewBinding class before mView is set.
            ButterKnife.bind(this, view);
            mView = view;
        }
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    @Override
    public long getItemId(int position) {
        // Item ids equal positions, so an id changes whenever its item moves.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as view type gives every row its own type, so RecyclerView reuses a
        // holder only for the same position; onCreateViewHolder ignores the type and inflates one
        // layout for all.
        return position;
    }
}
