/*
 * Shows report Detail items as data-bound rows, each with optional link icons. onBindViewHolder
 * passes the detail at a position and the shared OnReportDetailImpl to the holder. The holder sets
 * the detail on the layout and shows the content icon and image icon only when the detail's flags
 * allow. Taps on those icons go to the listener's requestContentful and requestImageContentful.
 */
package com.galmerio.servicenavigation.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galmerio.servicenavigation.api.imagediagnostic.reportdetail.OnReportDetailImpl;
import com.galmerio.servicenavigation.databinding.LayoutReportDetailItemBinding;
import com.galmerio.servicenavigation.model.json.imagediagnostic.Detail;
import com.galmerio.servicenavigation.model.json.imagediagnostic.Navigation;

import java.util.List;

public class ReportDetailAdapter extends RecyclerView.Adapter<ReportDetailAdapter.ViewHolder> {
    private List<Detail> mDetailList;

    private final OnReportDetailImpl mOnReportDetailImpl;

    public ReportDetailAdapter(List<Detail> detailList, OnReportDetailImpl onReportDetailImpl) {
        this.mDetailList = detailList;
        this.mOnReportDetailImpl = onReportDetailImpl;
    }

    /**
     * Replaces the list and redraws all rows; getItemCount and getDetail assume the list is
     * non-null.
     */
    public void setDetailList(List<Detail> details) {
        this.mDetailList = details;
        notifyDataSetChanged();
    }

    @Override
    public ReportDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutReportDetailItemBinding binding =
                LayoutReportDetailItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ReportDetailAdapter.ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ReportDetailAdapter.ViewHolder holder, int position) {
        holder.bind(getDetail(position), mOnReportDetailImpl);
    }

    public Detail getDetail(int position) {
        return mDetailList.get(position);
    }

    @Override
    public int getItemCount() {
        return mDetailList.size();
    }

    /**
     * Being static, the holder receives the listener through bind rather than from the adapter.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        LayoutReportDetailItemBinding binding;

        public ViewHolder(LayoutReportDetailItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(Detail detail, OnReportDetailImpl onReportDetailImpl) {
            binding.setDetail(detail);
            // With the flag set, getNavigation must return non-null; the space and content ids are
            // read now and fixed into the tap handler.
            if (detail.isShowContentfulLink()) {
                Navigation navigation = detail.getNavigation();
                String entryId = navigation.getContentId();
                String spaceId = navigation.getSpaceId();
                binding.ivContentful.setVisibility(View.VISIBLE);
                binding.ivContentful.setOnClickListener(view -> onReportDetailImpl.requestContentful(spaceId, entryId, detail.getName()));
            } else {
                // Both branches set visibility, so a recycled row never keeps an icon from its
                // previous detail.
                binding.ivContentful.setVisibility(View.GONE);
            }

            if (detail.isShowImageLink()) {
                binding.ivImage.setVisibility(View.VISIBLE);
                binding.ivImage.setOnClickListener(view -> onReportDetailImpl.requestImageContentful(detail));
            } else {
                binding.ivImage.setVisibility(View.GONE);
            }
            // Applies the bound detail to the views at once rather than on the next frame, so the
            // row is drawn with current data.
            binding.executePendingBindings();
        }
    }
}
