/*
 * Shows a list of rows whose main line comes from one string list and whose optional sub line
 * comes from a second list at the same index. The first list sets the row count.
 * reloadAdapterWithList replaces both lists and refreshes every row. showArrow only changes a
 * flag, so it takes effect on the next bind. Row taps report the adapter position to the
 * OnItemClickListener.
 */
package com.galmerio.servicenavigation.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galmerio.servicenavigation.OnItemClickListener;
import com.galmerio.servicenavigation.R;

import java.util.List;

public class ServerListRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Raw list whose elements are cast to String on bind, so any other element type fails there.
     * It must be non-null, because getItemCount reads it.
     */
    private List readItemTextList;
    /**
     * May be null. When it is not, it must be at least as long as the main-line list, since both
     * are read at the same position.
     */
    private List writeItemTextList;
    private OnItemClickListener mItemClickListener;
    private boolean mShowArrow;

    public ServerListRecyclerViewAdapter(List<String> readTextItemList, List<String> writeTextItemList, OnItemClickListener itemClickListener) {
        readItemTextList = readTextItemList;
        writeItemTextList  = writeTextItemList;
        mItemClickListener = itemClickListener;
    }

    public void reloadAdapterWithList(List<String> readItems, List<String> writeItems) {
        readItemTextList = readItems;
        writeItemTextList = writeItems;
        notifyDataSetChanged();
    }

    /**
     * Unboxes the argument, so passing null throws NullPointerException. It does not refresh rows
     * that are already bound.
     */
    public void showArrow(Boolean showArrow) {
        mShowArrow = showArrow;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.server_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder itemHolder = (ViewHolder) holder;
        itemHolder.mMainLine.setText((String) readItemTextList.get(position));
        // The sub line appears only when the list exists and the string at this position is
        // non-empty. A null element at that position throws.
        if ((writeItemTextList != null) && !((String) writeItemTextList.get(position)).isEmpty() ) {
            itemHolder.mSubLine.setVisibility(View.VISIBLE);
            itemHolder.mSubLine.setText((String) writeItemTextList.get(position));
        } else {
            itemHolder.mSubLine.setVisibility(View.GONE);
        }
        if (mShowArrow) {
            itemHolder.arrow.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the arrow's space in the layout, so the text lines up the same
            // whether or not arrows are shown.
            itemHolder.arrow.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return readItemTextList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.mainLine) TextView mMainLine;
        @BindView(R.id.subLine) TextView mSubLine;
        @BindView(R.id.arrow_right) Button arrow;
        public final View mView;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            mView = view;
            if (mItemClickListener != null) {
                // The position is read when the tap happens. It can be RecyclerView.NO_POSITION
                // (-1) while the row is being removed or updated.
                view.setOnClickListener(v -> mItemClickListener.onItemClick(getAdapterPosition()));
            }
        }
    }

}
