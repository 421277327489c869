/*
 * Flattens a list of info groups into rows: each group's row is followed by the entries of its
 * sub-list while that group's flag in mExpanded is set. Row count and the row-to-group mapping are
 * recomputed from those flags on every call, so the flags are the only state kept besides the
 * items. A tap on a group row flips its flag, redraws the whole list and then reports to the
 * listener. Child rows report the group index and the child index.
 */
package com.galmerio.servicenavigation.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galmerio.servicenavigation.R;
import com.galmerio.servicenavigation.model.InfoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-level list in one RecyclerView: a row per group, followed by its child rows while the group
 * is expanded. Groups with a sub-list expand and collapse on a tap; every group tap is also
 * reported.
 */
public class InfoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type values. onCreateViewHolder treats any value other than TYPE_GROUP as a child row.
     */
    private static final int TYPE_GROUP = 0;
    private static final int TYPE_CHILD = 1;

    private final ArrayList<InfoItem> mItems;
    private final OnClickListener mListener;
    /**
     * One open flag per group, sized from the list at construction and all false at first. The
     * item list must keep that size.
     */
    private final boolean[] mExpanded;

    public interface OnClickListener {
        void onClickGroup(int groupPosition);

        void onClickChild(int groupPosition, int childPosition);
    }

    public InfoListAdapter(ArrayList<InfoItem> items, OnClickListener listener) {
        mItems = items;
        mListener = listener;
        mExpanded = new boolean[items.size()];
    }

    /**
     * Row position to {group, child}; child is -1 for a group row.
     */
    private int[] getPositions(int position) {
        // Walks the groups in order, counting rows. Example: group 0 is open with 2 entries and
        // group 1 is closed, so the rows are 0 for group 0, 1 and 2 for its children, and 3 for
        // group 1. For position 2: row 0 doesn't match, row becomes 1, and 2 < 1 + 2, giving {0,
        // 1}. For position 3: row reaches 3 at group 1, giving {1, -1}.
        int row = 0;
        for (int group = 0; group < mItems.size(); group++) {
            if (row == position) {
                return new int[]{group, -1};
            }
            row++;
            int children = getChildCount(group);
            if (position < row + children) {
                return new int[]{group, position - row};
            }
            row += children;
        }
        // Reached only for a position at or beyond getItemCount().
        throw new IndexOutOfBoundsException("No row " + position);
    }

    private int getChildCount(int group) {
        List<String> subList = mItems.get(group).getSubList();
        // A closed group, or a group without a sub-list, adds no child rows.
        return mExpanded[group] && subList != null ? subList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Runs the full row walk for every row, so its cost grows with the number of groups.
        return getPositions(position)[1] == -1 ? TYPE_GROUP : TYPE_CHILD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_GROUP) {
            return new GroupViewHolder(inflater.inflate(R.layout.list_item_info_group, parent, false));
        }
        return new ChildViewHolder(inflater.inflate(R.layout.list_item_info_child, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int[] positions = getPositions(position);
        int group = positions[0];
        InfoItem item = mItems.get(group);
        if (holder instanceof GroupViewHolder) {
            GroupViewHolder groupHolder = (GroupViewHolder) holder;
            groupHolder.title.setText(item.getTitle());
            // Only groups with a sub-list show the arrow; it points up while they are open.
            groupHolder.expandIcon.setVisibility(item.getSubList() != null ? View.VISIBLE : View.GONE);
            groupHolder.expandIcon.setImageResource(mExpanded[group] ? R.drawable.ico_base_arrow_up : R.drawable.ico_base_arrow_down);
            // The lambda keeps this bind's group index. Every flip calls notifyDataSetChanged,
            // which rebinds all rows, so each index is refreshed once rows shift.
            groupHolder.itemView.setOnClickListener(v -> {
                if (item.getSubList() != null) {
                    mExpanded[group] = !mExpanded[group];
                    notifyDataSetChanged();
                }
                // Reported on every group tap, with or without a sub-list, after any flag flip.
                mListener.onClickGroup(group);
            });
        } else {
            // A child row exists only for an open group with a non-null sub-list, so get(child)
            // stays in range.
            int child = positions[1];
            ((ChildViewHolder) holder).title.setText(item.getSubList().get(child));
            holder.itemView.setOnClickListener(v -> mListener.onClickChild(group, child));
        }
    }

    @Override
    public int getItemCount() {
        int count = mItems.size();
        for (int group = 0; group < mItems.size(); group++) {
            // Group rows plus the children of each open group. With 2 groups and group 0 open on 2
            // entries, the count is 2 + 2 = 4.
            count += getChildCount(group);
        }
        return count;
    }

    /**
     * The fields are package-private so the binding classes in this package can assign them.
     */
    static class GroupViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.expandIcon)
        ImageView expandIcon;

        GroupViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class ChildViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView title;

        ChildViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
