/*
 * Displays a list of strings as text rows, one row per string. updateData swaps in a new list and
 * redraws every row.
 */
package com.galmerio.servicenavigation.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galmerio.servicenavigation.R;

import java.util.ArrayList;

/**
 * One text row per series shown in a line chart marker, e.g. "Black 42%".
 */
public class LineMarkerListAdapter extends RecyclerView.Adapter<LineMarkerListAdapter.ViewHolder> {

    /**
     * Held by reference. Row count and row texts are read from it on every call.
     */
    private ArrayList<String> mValues;

    public LineMarkerListAdapter(ArrayList<String> values) {
        mValues = values;
    }

    public void updateData(ArrayList<String> values) {
        mValues = values;
        // Redraws all rows, since the new list may differ from the old one in length and in
        // content.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_line_marker, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.value.setText(mValues.get(position));
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.value)
        TextView value;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
