/*
 * Lists MFPDetailsItem entries as cards with an icon, a name and a description, and passes a
 * tapped entry to a ModelDetailsFragment listener. RecyclerView asks getItemCount for the size,
 * and onCreateViewHolder inflates the detail card and binds its views through ButterKnife.
 * onBindViewHolder copies one item's fields into the holder and installs the click handler. The
 * list is held by reference as passed to the constructor.
 */
package com.galmerio.servicenavigation.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galmerio.servicenavigation.ModelDetailsFragment;
import com.galmerio.servicenavigation.R;
import com.galmerio.servicenavigation.model.MFPDetailsItem;

import java.util.List;

public class ModelDetailsRecyclerViewAdapter extends RecyclerView.Adapter<ModelDetailsRecyclerViewAdapter.ViewHolder> {

    private List<MFPDetailsItem> mItems;
    private final ModelDetailsFragment.OnModelDetailsListener mListener;

    public ModelDetailsRecyclerViewAdapter(List<MFPDetailsItem> items, ModelDetailsFragment.OnModelDetailsListener listener) {
        mItems = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_model_detail_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // A null or empty list skips binding; getItemCount returns 0 in both cases.
        if (mItems == null || mItems.isEmpty()) {
            return;
        }

        // Stored on the holder so the click handler below reports the item this holder shows at
        // the moment of the tap.
        holder.mItem = mItems.get(position);

        holder.mDetail.setText(mItems.get(position).getName());
        // The value returned by getIcon is passed as a drawable resource id.
        holder.mIcon.setImageResource(mItems.get(position).getIcon());

        holder.mDetailDescription.setText(mItems.get(position).getDescription());

        holder.mView.setOnClickListener(view -> {
            if (mListener != null) {
                // Notify the active callbacks interface (the activity, if the
                // fragment is attached to one) that an item has been selected.
                mListener.onModelOptionSelected(holder.mItem);
            }
        });

    }

    @Override
    public int getItemCount() {
        return (mItems == null) ? 0 : mItems.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they identify an item only while the list order is unchanged.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so holders are reused only for the same position.
        return position;
    }

    /**
     * Holder filled by ButterKnife. mView is the whole card and takes clicks, and mItem is the
     * detail item last bound.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;

        @BindView(R.id.detailTitle)
        TextView mDetail;
        @BindView(R.id.detailDescription)
        TextView mDetailDescription;
        @BindView(R.id.detailImage)
        ImageView mIcon;

        public MFPDetailsItem mItem;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            mView = view;
        }
    }

    public int getSelectedPosition() {
        return -1;
    }
}
