/*
 * Shows SearchEntry items as cards and passes a tapped entry to the manual listener. The adapter
 * keeps the same list reference it was given, and RecyclerView drives the calls. getItemCount
 * sizes the list, and onCreateViewHolder inflates a card row whose holder binds three text views
 * through ButterKnife. onBindViewHolder fills those views for one position and stores the entry on
 * the holder, so the click handler reports what that holder shows.
 */
package com.galmerio.servicenavigation.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galmerio.servicenavigation.ManualFragment;
import com.galmerio.servicenavigation.R;
import com.galmerio.servicenavigation.model.SearchEntry;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link SearchEntry} and reports clicks to a
 * {@link ManualFragment.OnManualListener}.
 *
 */
public class ManualsRecyclerViewAdapter extends RecyclerView.Adapter<ManualsRecyclerViewAdapter.ViewHolder> {

    private List<SearchEntry> mItems;
    private final ManualFragment.OnManualListener mListener;

    public ManualsRecyclerViewAdapter(List<SearchEntry> items, ManualFragment.OnManualListener listener) {
        mItems = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Guards against a null or empty list; getItemCount reports 0 in both cases, so binding
        // normally does not get this far.
        if (mItems == null || mItems.isEmpty()) {
            return;
        }
        holder.mItem = mItems.get(position);
        // A null entry in the list skips all view updates for this row.
        if (holder.mItem == null) {
            return;
        }

        // Every row gets the same manual category label; only the title and the description vary
        // per entry.
        holder.mCategory.setText(R.string.manual);
        holder.mDetail.setText(mItems.get(position).getSummary());
        // An empty description hides the subtitle with GONE, so it takes no space. The VISIBLE
        // branch restores a row that was hidden on an earlier bind. getDescription must not return
        // null here.
        if (mItems.get(position).getDescription().isEmpty()){
            holder.mDetailDescription.setVisibility(View.GONE);
        }else{
            holder.mDetailDescription.setVisibility(View.VISIBLE);
        }
        holder.mDetailDescription.setText(mItems.get(position).getDescription());

        // The lambda reads holder.mItem when the tap happens rather than capturing the position,
        // so it reports the entry last bound to this holder.
        holder.mView.setOnClickListener(view -> {
            if (mListener != null) {
                // Notify the active callbacks interface (the activity, if the
                // fragment is attached to one) that an item has been selected.
                mListener.onManualEntryClicked(holder.mItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        return (mItems == null) ? 0 : mItems.size();
    }

    /**
     * Item ids are just the positions, so an id identifies an entry only while the list order
     * stays the same.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Using the position as the view type gives every position its own type. RecyclerView then
     * reuses a holder only for the same position and creates one holder per distinct position
     * shown.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Inner holder whose annotated views ButterKnife fills from the card. mView is the whole card
     * and takes the row click, and mItem is the entry last bound.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        @BindView(R.id.title)
        TextView mDetail;
        @BindView(R.id.subtitle)
        TextView mDetailDescription;
        @BindView(R.id.category)
        TextView mCategory;
        public SearchEntry mItem;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            mView = view;
        }
    }
}
