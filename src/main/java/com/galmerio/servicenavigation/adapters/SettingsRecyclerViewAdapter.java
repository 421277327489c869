/*
 * Shows settings rows, each with a header, a switch and a delete button, and keeps the switch
 * states in the "ServiceNaviPrefs" shared preferences. Row 0 controls the Wi-Fi-only download
 * preference and any other position controls the mobile analytics preference. Delete buttons, and
 * turning analytics on, are passed to the fragment listener. The context given to the constructor
 * is used on every bind to open the preferences.
 */
package com.galmerio.servicenavigation.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galmerio.servicenavigation.R;
import com.galmerio.servicenavigation.SettingsFragmentList;
import com.galmerio.servicenavigation.common.Defines;
import com.galmerio.servicenavigation.model.SettingItem;

import java.util.List;

public class SettingsRecyclerViewAdapter extends RecyclerView.Adapter<SettingsRecyclerViewAdapter.ViewHolder> {

    private List<SettingItem> mSettingItemList;
    private Context mContext;
    private SettingsFragmentList.OnSettingsFragmentInteractionListener mListener;

    public SettingsRecyclerViewAdapter(List<SettingItem> list, Context mContext, SettingsFragmentList.OnSettingsFragmentInteractionListener mListener) {
        this.mContext = mContext;
        this.mSettingItemList = list;
        this.mListener = mListener;
    }

    @Override
    public SettingsRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_settings_row,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final SettingsRecyclerViewAdapter.ViewHolder holder, final int position) {
        // Texts come from the SettingItem at this position; the list must be non-null, since
        // neither this method nor getItemCount checks it.
        holder.mSettingHeaderTv.setText(mSettingItemList.get(position).header);
        holder.mSwitchSettingTv.setText(mSettingItemList.get(position).switchDesc);
        holder.mDeleteTv.setText(mSettingItemList.get(position).delDesc);
        final SharedPreferences prefs = mContext.getSharedPreferences("ServiceNaviPrefs", Context.MODE_PRIVATE);
        // Removing the old listener before setChecked stops a recycled holder's previous listener
        // from writing the restored value, or another row's value, into the preferences.
        holder.mSwitchSetting.setOnCheckedChangeListener(null);
        if(position == 0) {
            // Downloads default to Wi-Fi only (true) until the switch changes; each change is
            // saved with apply, which writes asynchronously.
            boolean state = prefs.getBoolean(Defines.PREFS_WI_FI_ONLY_DOWNLOAD, true);
            holder.mSwitchSetting.setChecked(state);
            holder.mSwitchSetting.setOnCheckedChangeListener((buttonView, isChecked) -> prefs.edit().putBoolean(Defines.PREFS_WI_FI_ONLY_DOWNLOAD, isChecked).apply());
            holder.mDeleteButton.setOnClickListener(v -> mListener.onDeleteDownloadedCache());
        }
        else {
            // Analytics default to off (false) when nothing is stored.
            boolean state = prefs.getBoolean(Defines.PREFS_MOBILE_ANALYTICS, false);
            holder.mSwitchSetting.setChecked(state);
            holder.mSwitchSetting.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if(!isChecked){ // only set the value in prefs when switch is turned off
                    prefs.edit().putBoolean(Defines.PREFS_MOBILE_ANALYTICS, false).apply();
                }
                // Turning the switch on stores nothing here and only asks the listener to show its
                // dialog, so this listener does not change the saved value in that case.
                if(isChecked) {
                    mListener.onDataCollectionShowDialog();
                }
            });
            // Both delete buttons go straight to the listener; mListener must be non-null, as no
            // check is made here.
            holder.mDeleteButton.setOnClickListener(v -> mListener.onDeleteCollectedData());
        }
    }

    @Override
    public int getItemCount() {
        return mSettingItemList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.settingHeaderTv) TextView mSettingHeaderTv;
        @BindView(R.id.switchSettingTv) TextView mSwitchSettingTv;
        @BindView(R.id.switchSetting) SwitchCompat mSwitchSetting;
        @BindView(R.id.deleteTv) TextView mDeleteTv;
        @BindView(R.id.deleteButton) Button mDeleteButton;

        public ViewHolder(View itemView){
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
