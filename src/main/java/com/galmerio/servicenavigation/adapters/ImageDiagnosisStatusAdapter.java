/*
 * Shows a list of ImageDiagnosticStatus rows through data binding. Each row's binding receives its
 * status item and the shared ImageDiagnosticAPIListController. Its dividers and background are
 * then set by whether the row is first, last or in between. getItemViewType encodes that place so
 * each holder knows it, and setmImageDiagnosticStatusList swaps the whole list and redraws every
 * row.
 */
package com.galmerio.servicenavigation.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.galmerio.servicenavigation.R;
import com.galmerio.servicenavigation.api.imagediagnostic.statuslist.ImageDiagnosticAPIListController;
import com.galmerio.servicenavigation.databinding.LayoutImageDiagnosticStatusItemBinding;
import com.galmerio.servicenavigation.model.json.imagediagnostic.ImageDiagnosticStatus;

import java.util.List;
import java.util.Objects;

public class ImageDiagnosisStatusAdapter extends RecyclerView.Adapter<ImageDiagnosisStatusAdapter.ViewHolder> {
    private List<ImageDiagnosticStatus> mImageDiagnosticStatusList;
    private ImageDiagnosticAPIListController mController;

    /**
     * View types for a row's place in the list. They are compared with the holder's own view type
     * to pick the dividers.
     */
    private static final int FIRST_ITEM = 0;
    private static final int DEFAULT_ITEM = 1;
    private static final int LAST_ITEM = 2;

    public ImageDiagnosisStatusAdapter(List<ImageDiagnosticStatus> imageDiagnosticStatusList, ImageDiagnosticAPIListController controller) {
        mImageDiagnosticStatusList = imageDiagnosticStatusList;
        mController = controller;
    }

    @NonNull
    @Override
    public ImageDiagnosisStatusAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // requireNonNull fails at once if the inflated layout has no data binding.
        LayoutImageDiagnosticStatusItemBinding itemBinding = Objects.requireNonNull(DataBindingUtil.bind(layoutInflater.inflate(R.layout.layout_image_diagnostic_status_item, parent, false)));
        Context context = parent.getContext();
        return new ViewHolder(itemBinding, context);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageDiagnosisStatusAdapter.ViewHolder holder, int position) {
        holder.itemBind(getStatusItem(position), position, mController);
    }

    public ImageDiagnosticStatus getStatusItem(int position) {
        return mImageDiagnosticStatusList.get(position);
    }

    public void setmImageDiagnosticStatusList(List<ImageDiagnosticStatus> mImageDiagnosticStatusList) {
        this.mImageDiagnosticStatusList = mImageDiagnosticStatusList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The first check wins, so a single-item list reports FIRST_ITEM for its only row. With
        // three items, positions 0, 1 and 2 give FIRST_ITEM, DEFAULT_ITEM and LAST_ITEM.
        if (position == FIRST_ITEM) {
            return FIRST_ITEM;
        } else if (position == getItemCount() - 1) {
            return LAST_ITEM;
        } else {
            return DEFAULT_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        // The list must not be null, since its size is read directly.
        return mImageDiagnosticStatusList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final LayoutImageDiagnosticStatusItemBinding itemBinding;
        private final Context context;

        public ViewHolder(LayoutImageDiagnosticStatusItemBinding itemBinding, Context context) {
            super(itemBinding.getRoot());
            this.itemBinding = itemBinding;
            // Kept to look up the rounded bottom background for the last row.
            this.context = context;
        }

        public void itemBind(ImageDiagnosticStatus statusItem, int position, ImageDiagnosticAPIListController controller) {
            itemBinding.setStatusItem(statusItem);
            itemBinding.setController(controller);
            setDividerVisibility();
            // Runs the pending bindings now, so the row shows the new item at once rather than on
            // the next frame.
            itemBinding.executePendingBindings();
        }

        private void setDividerVisibility() {
            // getItemViewType on the holder returns the type it was created for. RecyclerView
            // reuses holders only for the same view type, so the rounded background set for
            // LAST_ITEM never lands on other rows.
            if (getItemViewType() == FIRST_ITEM) {
                itemBinding.topDivider.setVisibility(View.VISIBLE);
                itemBinding.bottomDivider.setVisibility(View.VISIBLE);
                itemBinding.lastBottomDivider.setVisibility(View.GONE);
            } else if (getItemViewType() == LAST_ITEM) {
                itemBinding.lastBottomDivider.setVisibility(View.VISIBLE);
                itemBinding.topDivider.setVisibility(View.GONE);
                itemBinding.bottomDivider.setVisibility(View.GONE);
                itemBinding.linearContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_rectangle_table_bottom));
            } else {
                itemBinding.bottomDivider.setVisibility(View.VISIBLE);
                itemBinding.lastBottomDivider.setVisibility(View.GONE);
                itemBinding.topDivider.setVisibility(View.GONE);
            }
        }
    }
}
