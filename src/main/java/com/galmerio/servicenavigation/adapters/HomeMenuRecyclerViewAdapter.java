/*
 * Shows home menu items as cells, each with an icon and a title, and passes the tapped cell's
 * position to an optional click listener. The item list is kept by reference, not copied, so the
 * count and the cell contents always come from the caller's list.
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

import com.galmerio.servicenavigation.OnItemClickListener;
import com.galmerio.servicenavigation.R;
import com.galmerio.servicenavigation.model.HomeMenuItem;

import java.util.List;

/**
 * Home grid cells: the icon and title of each menu item; a tap reports the cell's position.
 */
public class HomeMenuRecyclerViewAdapter extends RecyclerView.Adapter<HomeMenuRecyclerViewAdapter.ViewHolder> {

    private List<HomeMenuItem> mItems;
    private OnItemClickListener mItemClickListener;

    public HomeMenuRecyclerViewAdapter(List<HomeMenuItem> items, OnItemClickListener itemClickListener) {
        mItems = items;
        mItemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_home_menu, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HomeMenuItem item = mItems.get(position);
        holder.mIcon.setImageResource(item.icon);
        holder.mTitle.setText(item.title);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * An inner class, not static, so its click lambda can read the adapter's listener.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.icon) ImageView mIcon;
        @BindView(R.id.title) TextView mTitle;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The listener is checked once, when the holder is created. If it is null, that
            // holder's cells never react to taps.
            if (mItemClickListener != null) {
                // Reads the holder's position when the tap happens, not when the cell was bound,
                // so it matches the cell's current place in the list.
                view.setOnClickListener(v -> mItemClickListener.onItemClick(getAdapterPosition()));
            }
        }
    }
}
