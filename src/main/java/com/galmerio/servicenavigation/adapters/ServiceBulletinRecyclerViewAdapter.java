/*
 * Shows service bulletin entries as cards, with the entry code as the category label, the summary
 * as the title and the description as the subtitle. Tapping a row passes that entry to the
 * fragment's interaction listener. It uses the same card layout as the search results list.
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
import com.galmerio.servicenavigation.ServiceBulletinFragment;
import com.galmerio.servicenavigation.model.SearchEntry;

import java.util.List;

/**
 * An adapter for the Service Bulletin Fragment list
 */
public class ServiceBulletinRecyclerViewAdapter extends RecyclerView.Adapter<ServiceBulletinRecyclerViewAdapter.ViewHolder> {

    private List<SearchEntry> mItems;
    /**
     * Called without a null check, so it must be non-null by the time any row is tapped.
     */
    ServiceBulletinFragment.OnServiceBulletinFragmentInteractionListener mListener;


    public ServiceBulletinRecyclerViewAdapter(List<SearchEntry> items, ServiceBulletinFragment.OnServiceBulletinFragmentInteractionListener listener) {
        mItems = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Runs only when mItems is non-null, since getItemCount reports 0 otherwise.
        holder.mCategory.setText(mItems.get(position).getCode());
        holder.mDetail.setText(mItems.get(position).getSummary());
        holder.mDetailDescription.setText(mItems.get(position).getDescription());

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time is looked up in mItems when the click
                // happens.
                mListener.onSelectServiceBulletin(mItems.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        if (mItems == null)
        {
            return 0;
        }
        return mItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.category) TextView mCategory;
        @BindView(R.id.title) TextView mDetail;
        @BindView(R.id.subtitle) TextView mDetailDescription;
        public final View mView;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            mView = view;
        }
    }
}
