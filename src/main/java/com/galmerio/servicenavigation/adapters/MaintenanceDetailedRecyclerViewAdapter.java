/*
 * Shows the resolutions of one search entry as cards. Each bind sets the card's texts, its nested
 * reference list and its open or closed state. The open flags live in an array shared with the
 * caller. A tap flips the flag at the card's current position and rebinds only that card, which
 * reads the flag again.
 */
package com.galmerio.servicenavigation.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galmerio.servicenavigation.R;
import com.galmerio.servicenavigation.ReferenceListener;
import com.galmerio.servicenavigation.model.Resolution;
import com.galmerio.servicenavigation.model.SearchEntry;

import java.util.List;

/**
 * Lists the resolutions of one maintenance entry as expandable cards: the header shows number and
 * title, the body phenomenon, cause, measures and the resolution's references as buttons. A tap on
 * the header opens or closes the body; the flags live in the expanded-states array, one per
 * resolution, which the caller hands in and reads back.
 */
public class MaintenanceDetailedRecyclerViewAdapter extends RecyclerView.Adapter<MaintenanceDetailedRecyclerViewAdapter.ViewHolder> {

    private List<Resolution> mItems;
    /**
     * Indexed by position and needs at least one flag per resolution. The array is not copied, so
     * each toggle also shows in the caller's array.
     */
    private boolean[] mExpandedStates;
    private ReferenceListener mListener;
    /**
     * Handed, with the listener, to every nested reference adapter.
     */
    private SearchEntry mEntry;

    public MaintenanceDetailedRecyclerViewAdapter(SearchEntry entry, List<Resolution> resolutions, boolean[] expandedStates, ReferenceListener listener) {
        mEntry = entry;
        mItems = resolutions;
        mExpandedStates = expandedStates;
        mListener = listener;
    }

    public boolean[] getExpandedStates() {
        // Returns the same array the adapter flips, not a copy.
        return mExpandedStates;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_list_resolution, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Stored on the holder, so mItem is always the resolution bound last.
        holder.mItem = mItems.get(position);
        // A null resolution returns before any view is set or any listener is attached.
        if (holder.mItem == null) {
            return;
        }
        // For example, number 3 with title "Paper jam" gives "3. Paper jam".
        holder.mTitle.setText(holder.mItem.getNumber() + ". " + holder.mItem.getTitle());
        holder.mPhenomenon.setText(holder.mItem.getPhenomenon());
        holder.mCause.setText(holder.mItem.getCause());
        holder.mMeasures.setText(holder.mItem.getMeasures());

        // A new layout manager and a new adapter are made on every bind, so a recycled card never
        // keeps another resolution's references.
        holder.mReferences.setLayoutManager(new LinearLayoutManager(holder.mView.getContext()));
        holder.mReferences.setAdapter(new ReferenceRecyclerViewAdapter(mEntry, holder.mItem.getReferenceList(), mListener));

        // The flag is applied on every bind, since a recycled holder may still show another card's
        // state.
        boolean expanded = mExpandedStates[position];
        holder.mBody.setVisibility(expanded ? View.VISIBLE : View.GONE);
        holder.mExpandIcon.setImageResource(expanded ? R.drawable.ico_base_arrow_up : R.drawable.ico_base_arrow_down);

        holder.mHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the position at tap time, not at bind time, so the right flag flips after
                // items move. NO_POSITION means the card is leaving the list, and the tap is
                // ignored.
                int current = holder.getAdapterPosition();
                if (current == RecyclerView.NO_POSITION) {
                    return;
                }
                mExpandedStates[current] = !mExpandedStates[current];
                // Rebinds only this card. That bind reads the flag again to show or hide the body
                // and to swap the arrow.
                notifyItemChanged(current);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero cards.
        if (mItems == null) {
            return 0;
        }

        return mItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.resolutionHeader)
        LinearLayout mHeader;
        @BindView(R.id.title)
        TextView mTitle;
        @BindView(R.id.expandIcon)
        ImageView mExpandIcon;
        @BindView(R.id.resolutionBody)
        LinearLayout mBody;
        @BindView(R.id.phenomenon)
        TextView mPhenomenon;
        @BindView(R.id.cause)
        TextView mCause;
        @BindView(R.id.measures)
        TextView mMeasures;
        @BindView(R.id.referenceList)
        RecyclerView mReferences;

        /**
         * The card's root view; its context builds the nested layout manager.
         */
        public final View mView;
        public Resolution mItem;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            mView = view;
        }
    }
}
