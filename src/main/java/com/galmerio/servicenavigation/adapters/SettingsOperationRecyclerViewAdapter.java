/*
 * Shows a list of SearchEntry items as cards labelled as settings operations and reports a tap on
 * a card to the listener given at construction. onCreateViewHolder inflates the card layout and
 * the ViewHolder binds its views. onBindViewHolder then fills them from the entry at that
 * position, using the description as the title or, if that is empty, the summary. Item ids and
 * view types are both the position itself.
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
import com.galmerio.servicenavigation.SettingsOperationFragment;
import com.galmerio.servicenavigation.model.SearchEntry;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link SearchEntry}
 */
public class SettingsOperationRecyclerViewAdapter extends RecyclerView.Adapter<SettingsOperationRecyclerViewAdapter.ViewHolder> {

    private List<SearchEntry> mItems;
    private int mSelectedPosition;
    private Context mContext;
    private SettingsOperationFragment.OnSettingsOperationListener mListener;

    public SettingsOperationRecyclerViewAdapter(List<SearchEntry> items, SettingsOperationFragment.OnSettingsOperationListener listener) {
        mItems = items;
        // -1 marks that no row is selected; nothing in this class changes it afterwards, so
        // getSelectedPosition returns -1.
        mSelectedPosition = -1;
        mListener = listener;
    }

    @Override
    public SettingsOperationRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_list_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // A null or empty list binds nothing, leaving the holder's views as inflated.
        if(mItems == null || mItems.isEmpty()){
            return;
        }

        holder.mItem = mItems.get(position);
        if(holder.mItem == null){
            return;
        }

        holder.mCategory.setText(R.string.settings_operation);

        // Example: an entry with description "" and summary "Reset network" shows "Reset network",
        // while any non-empty description takes its place. getDescription must not return null, or
        // isEmpty throws.
        if(mItems.get(position).getDescription().isEmpty()) {
            holder.mDetail.setText(mItems.get(position).getSummary());
        }
        else {
            holder.mDetail.setText(mItems.get(position).getDescription());
        }

        // The subtitle is hidden for every row here, whatever the entry holds.
        holder.mDetailDescription.setVisibility(View.GONE);

        // The handler reads holder.mItem at click time, so it reports whichever entry was last
        // bound to this holder.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null != mListener){
                    mListener.onSettingsOperationEntryClicked(holder.mItem);
                }
            }
        });
    }

    @Override
    public long getItemId (int position)
    {
        return position;
    }


    @Override
    public int getItemViewType (int position)
    {
        // Returning the position as view type gives each position its own type, so RecyclerView
        // reuses a holder only for the same position.
        return position;
    }


    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    public int getSelectedPosition()
    {
        return mSelectedPosition;
    }

    // ---------------------------------------------------------------
    // Internal class defining content of each row:
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        @BindView(R.id.category) TextView mCategory;
        @BindView(R.id.title) TextView mDetail;
        @BindView(R.id.subtitle) TextView mDetailDescription;
        public SearchEntry mItem;

        public ViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
            mView = view;
        }
    }
}
