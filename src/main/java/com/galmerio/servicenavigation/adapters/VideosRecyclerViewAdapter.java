/*
 * Shows SearchEntry items as cards labelled as videos, with the summary as title and the
 * description in a subtitle that scrolls inside the card. Binding happens per position in
 * onBindViewHolder. A tap on either the whole card or the subtitle goes to the same listener
 * method with the bound entry. Item ids and view types are both the position, so each position
 * gets its own holder type.
 */
package com.galmerio.servicenavigation.adapters;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galmerio.servicenavigation.R;
import com.galmerio.servicenavigation.VideoFragment;
import com.galmerio.servicenavigation.model.SearchEntry;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link SearchEntry}
 */
public class VideosRecyclerViewAdapter extends RecyclerView.Adapter<VideosRecyclerViewAdapter.ViewHolder> {

    private List<SearchEntry> mItems;
    private int mSelectedPosition;
    private Context mContext;
    private VideoFragment.OnVideoListener mListener;

    public VideosRecyclerViewAdapter(List<SearchEntry> items, VideoFragment.OnVideoListener listener) {
        mItems = items;
        mSelectedPosition = -1;
        mListener = listener;
    }

    @Override
    public VideosRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_list_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Nothing is bound for a null or empty list, and a null entry leaves the holder's views as
        // inflated, though mItem is already set to null.
        if(mItems == null || mItems.isEmpty()){
            return;
        }

        holder.mItem = mItems.get(position);
        if(holder.mItem == null){
            return;
        }

        holder.mCategory.setText(R.string.video);
        holder.mDetail.setText(mItems.get(position).getSummary());

        // An empty description hides the subtitle; a non-empty one sets its text without touching
        // visibility, so the view keeps whatever visibility it had. getDescription must not return
        // null.
        if(mItems.get(position).getDescription().isEmpty()) {
            holder.mDetailDescription.setVisibility(View.GONE);
        }
        else {
            holder.mDetailDescription.setText(mItems.get(position).getDescription());
        }

        // Enable scrolling on the TextView
        holder.mDetailDescription.setMovementMethod(new ScrollingMovementMethod());
        // Asking the parent not to intercept keeps the list from taking over the drag, so the
        // subtitle scrolls its own text; returning false leaves the event to the TextView's normal
        // handling, including the scrolling movement method.
        holder.mDetailDescription.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        // A tap on the subtitle reports the same entry as a tap on the card, reading holder.mItem
        // at click time.
        holder.mDetailDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null != mListener){
                    mListener.onVideoEntryClicked(holder.mItem);
                }
            }
        });

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null != mListener){
                    mListener.onVideoEntryClicked(holder.mItem);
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
        // Each position gets its own view type, so RecyclerView reuses a holder only for that same
        // position and one entry's bound state never carries over to another.
        return position;
    }


    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    /**
     * Always returns -1, as mSelectedPosition is set only in the constructor.
     */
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
