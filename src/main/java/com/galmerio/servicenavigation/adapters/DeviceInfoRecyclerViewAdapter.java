/*
 * Shows device info items as label and value rows. The constructor keeps the caller's list as
 * given. updateList replaces that list with a copy and redraws every row. onBindViewHolder reads
 * each item through getDeviceInfo.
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
import com.galmerio.servicenavigation.model.DeviceInfoItem;

import java.util.ArrayList;

public class DeviceInfoRecyclerViewAdapter
    extends RecyclerView.Adapter<DeviceInfoRecyclerViewAdapter.DeviceInfoViewHolder> {

    private ArrayList<DeviceInfoItem> mListDeviceInfo;

    /**
     * The list is kept by reference, so changes the caller makes to it are seen by later binds. A
     * null list makes getItemCount throw.
     */
    public DeviceInfoRecyclerViewAdapter(final ArrayList<DeviceInfoItem> listDeviceInfo) {

        mListDeviceInfo = listDeviceInfo;
    }

    @NonNull
    @Override
    public DeviceInfoViewHolder onCreateViewHolder(
        @NonNull final ViewGroup parent, final int viewType) {

        return new DeviceInfoViewHolder(LayoutInflater.from(parent.getContext())
                                                      .inflate(R.layout.list_item_device_info, parent, false));
    }

    /**
     * Copies into a new list, so later changes to the argument do not reach the adapter. A null
     * argument makes addAll throw NullPointerException. notifyDataSetChanged rebinds all rows.
     */
    public void updateList(final ArrayList<DeviceInfoItem> listDeviceInfo) {

        mListDeviceInfo = new ArrayList<>();
        mListDeviceInfo.addAll(listDeviceInfo);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(
        @NonNull final DeviceInfoViewHolder holder, final int position) {

        final DeviceInfoItem item = getDeviceInfo(position);

        holder.tvLabel.setText(item.getLabel());
        holder.tvValue.setText(item.getValue());
    }

    @Override
    public int getItemCount() {

        return mListDeviceInfo.size();
    }

    /**
     * Package-private lookup by adapter position. An out-of-range position throws
     * IndexOutOfBoundsException.
     */
    DeviceInfoItem getDeviceInfo(final int position) {

        return mListDeviceInfo.get(position);
    }

    static class DeviceInfoViewHolder
        extends RecyclerView.ViewHolder {

        @BindView(R.id.tvLabel)
        TextView tvLabel;

        @BindView(R.id.tvValue)
        TextView tvValue;

        DeviceInfoViewHolder(@NonNull final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
