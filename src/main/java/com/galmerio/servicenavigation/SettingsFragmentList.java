/*
 * Lists the settings as rows in a vertical RecyclerView, one for contents and one for mobile
 * analytics, each built from three string resources. The rows are made in onViewCreated and handed
 * to SettingsRecyclerViewAdapter together with the activity and the host callback. The host is
 * checked for that callback in onAttach and released in onDetach, and as an OnAnalyticsDialog the
 * fragment redraws its rows when declineAnalytics is called.
 */
package com.galmerio.servicenavigation;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galmerio.servicenavigation.adapters.SettingsRecyclerViewAdapter;
import com.galmerio.servicenavigation.event.OnAnalyticsDialog;
import com.galmerio.servicenavigation.model.SettingItem;

import java.util.ArrayList;
import java.util.List;

public class SettingsFragmentList extends Fragment implements OnAnalyticsDialog {

    /**
     * Same string as SettingsFragment.TAG.
     */
    public static final String TAG = "SettingsFragment";

    @BindView(R.id.fragmentSettingListView) RecyclerView mSettingListRecyclerView;

    private SettingsRecyclerViewAdapter mSettingsRecyclerViewAdapter;

    /**
     * Set in onAttach before the view exists, so the adapter built in onViewCreated receives the
     * host; cleared in onDetach.
     */
    OnSettingsFragmentInteractionListener mListener;

    public static SettingsFragmentList newInstance() {
        return new SettingsFragmentList();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_settings_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this,view);

        mSettingListRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        mSettingListRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Built from string resources each time the view is created, so the row texts follow the
        // current locale.
        SettingItem item1 = new SettingItem(getString(R.string.contents), getString(R.string.download_wifi_only), getString(R.string.delete_contents_caches));
        SettingItem item2 = new SettingItem(getString(R.string.mobile_analytics), getString(R.string.data_collection), getString(R.string.delete_data_collected));

        List<SettingItem> list = new ArrayList<>();
        list.add(item1);
        list.add(item2);

        // A new adapter replaces the previous one whenever the view is recreated.
        mSettingsRecyclerViewAdapter = new SettingsRecyclerViewAdapter(list, getActivity(), mListener);
        mSettingListRecyclerView.setAdapter(mSettingsRecyclerViewAdapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement this fragment's own callback interface, or attaching
        // throws.
        if (context instanceof OnSettingsFragmentInteractionListener) {
            mListener = (OnSettingsFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnSettingsFragmentInteractionListener");
        }
    }
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
    /**
     * Separate from SettingsFragment.OnSettingsFragmentInteractionListener and adds two callbacks,
     * so a host showing both screens implements both interfaces.
     */
    public interface OnSettingsFragmentInteractionListener {
        void onDeleteDownloadedCache();

        void onDataCollectionShowDialog();

        void onDeleteCollectedData();
    }

    @Override
    public void declineAnalytics() {
        // Rebinds every row from the adapter's data; call only after onViewCreated, where the
        // adapter is created.
        mSettingsRecyclerViewAdapter.notifyDataSetChanged();
    }
}
