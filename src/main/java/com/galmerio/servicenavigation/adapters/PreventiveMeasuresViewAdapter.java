/*
 * Lists preventive measure SearchEntry items as cards and reports a tapped entry to a
 * PreventiveMeasureFragment listener. RecyclerView sizes the list through getItemCount, and
 * onCreateViewHolder inflates the card layout also used by the manuals list. onBindViewHolder
 * fills the category, the title and a scrollable description. Taps on the card and on the
 * description both report the entry last bound to the holder.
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

import com.galmerio.servicenavigation.PreventiveMeasureFragment;
import com.galmerio.servicenavigation.R;
import com.galmerio.servicenavigation.model.SearchEntry;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link SearchEntry} and reports clicks to a
 * {@link PreventiveMeasureFragment.OnPreventiveMeasureListener}.
 *
 */
public class PreventiveMeasuresViewAdapter extends RecyclerView.Adapter<PreventiveMeasuresViewAdapter.ViewHolder> {

    private List<SearchEntry> mItems;
    private final PreventiveMeasureFragment.OnPreventiveMeasureListener mListener;
    private int mSelectedPosition = -1;
    private Context mContext;

    public PreventiveMeasuresViewAdapter(List<SearchEntry> items, PreventiveMeasureFragment.OnPreventiveMeasureListener listener) {
        mItems = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // A null or empty list skips binding; getItemCount returns 0 in both cases.
        if (mItems == null || mItems.isEmpty()) {
            return;
        }
        holder.mItem = mItems.get(position);
        // A null entry in the list skips every view update for this row.
        if (holder.mItem == null) {
            return;
        }

        // The entry's code becomes the category label when it is non-null and non-empty. For
        // example, a code of "" falls back to the generic preventive measures string.
        String category = mItems.get(position).getCode();
        if (category != null && !category.isEmpty()){
            holder.mCategory.setText(category);
        }else{
            holder.mCategory.setText(R.string.preventive_measures);
        }

        holder.mDetail.setText(mItems.get(position).getSummary());
        if (mItems.get(position).getDescription().isEmpty()){
            holder.mDetailDescription.setVisibility(View.GONE);
        }else{
            holder.mDetailDescription.setText(mItems.get(position).getDescription());
        }
        // Lets the description text scroll inside its own bounds; a new ScrollingMovementMethod is
        // attached on each bind.
        holder.mDetailDescription.setMovementMethod(new ScrollingMovementMethod());
        // On each touch the description asks its parent chain not to intercept the gesture, so the
        // list does not take over a drag meant for the text. Returning false leaves the event to
        // the text view's own handling, so scrolling and clicks still work.
        holder.mDetailDescription.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        // Taps on the scrollable description are handled by the text view itself, so it gets its
        // own listener, which reports the same entry as a tap on the card.
        holder.mDetailDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onPreventiveMeasureEntryClicked(holder.mItem);
                }
            }
        });
        // A card tap reads holder.mItem when it happens, so it reports the entry last bound to
        // this holder.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onPreventiveMeasureEntryClicked(holder.mItem);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return (mItems == null) ? 0 : mItems.size();
    }

    public int getSelectedPosition(){
        return mSelectedPosition;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they identify an entry only while the list order is unchanged.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is reused only for the same position.
        return position;
    }

    /**
     * Holder whose three text views ButterKnife binds from the card. mView is the whole card, and
     * mItem is the entry last bound, which both click listeners report.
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
