/*
 * Lists app user guide entries as cards. Each card shows a fixed manual label and the entry's
 * name, with the subtitle hidden. Tapping a card passes that card's entry to the listener given at
 * construction.
 */
package com.galmerio.servicenavigation.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galmerio.servicenavigation.AppUserGuideFragment;
import com.galmerio.servicenavigation.R;
import com.galmerio.servicenavigation.model.AppUserGuideEntry;

import java.util.List;

public class AppUserGuideRecyclerViewAdapter
    extends RecyclerView.Adapter<AppUserGuideRecyclerViewAdapter.ViewHolder> {

    /**
     * Called on every card tap without a null check, so a null listener makes taps throw.
     */
    AppUserGuideFragment.OnUserGuideFragmentInteractionListener mListener;

    private int mSelectedPosition = RecyclerView.NO_POSITION;

    private List<AppUserGuideEntry> mItems;

    public AppUserGuideRecyclerViewAdapter(
        final List<AppUserGuideEntry> items,
        final AppUserGuideFragment
            .OnUserGuideFragmentInteractionListener listener) {

        mItems = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(
        final ViewGroup parent,
        final int viewType) {

        final View view = LayoutInflater.from(parent.getContext())
                                        .inflate(R.layout.card_list_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(
        final ViewHolder holder,
        final int position) {

        holder.mCategory.setText(R.string.manual);
        holder.mDetail.setText(mItems.get(position)
                                     .getName());
        holder.mDetailDescription.setVisibility(View.GONE);
        // The entry is looked up again at click time, using the position captured when the card
        // was bound.
        holder.mView.setOnClickListener(v -> mListener.onSelectAppUserGuide(mItems.get(position)));
    }

    @Override
    public int getItemCount() {

        // A null list counts as empty, so no rows are bound.
        return (mItems == null) ?
            0 :
            mItems.size();
    }

    public int getSelectedPosition() {

        return mSelectedPosition;
    }

    /**
     * Each id equals its position, so ids follow position rather than the entry.
     */
    @Override
    public long getItemId(
        final int position) {

        return position;
    }

    /**
     * Every position is its own view type, so a recycled holder is only reused for the same
     * position. onCreateViewHolder ignores viewType and always inflates the same card layout.
     */
    @Override
    public int getItemViewType(
        final int position) {

        return position;
    }

    /**
     * Non-static inner class. mView is the whole card and receives the click listener.
     */
    public class ViewHolder
        extends RecyclerView.ViewHolder {

        public final View mView;

        @BindView(R.id.category)
        TextView mCategory;

        @BindView(R.id.title)
        TextView mDetail;

        @BindView(R.id.subtitle)
        TextView mDetailDescription;

        public ViewHolder(
            final View view) {

            super(view);
            ButterKnife.bind(this, view);
            mView = view;
        }
    }
}
