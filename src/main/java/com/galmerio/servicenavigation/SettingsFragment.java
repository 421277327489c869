/*
 * Shows two settings controls: a switch that keeps the Wi-Fi-only download preference in the
 * shared ServiceNaviPrefs file, and a button that asks the host activity to delete the downloaded
 * cache. The layout is inflated in onCreateView and wired in onViewCreated, while onAttach checks
 * the host for the callback interface and onDetach releases it.
 */
package com.galmerio.servicenavigation;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galmerio.servicenavigation.common.Defines;

public class SettingsFragment extends Fragment {

    public static final String TAG = "SettingsFragment";

    @BindView(R.id.downloadWifiSwitch) Switch mDownloadWifiSwitch;
    @BindView(R.id.deleteCacheButton) Button mDeleteCacheButton;

    OnSettingsFragmentInteractionListener mListener;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this,view);

        SharedPreferences preferences = getActivity().getSharedPreferences("ServiceNaviPrefs", Context.MODE_PRIVATE);

        //Set UI state acording to preferences.
        boolean downloadWifiOnly = preferences.getBoolean(Defines.PREFS_WI_FI_ONLY_DOWNLOAD, true);
        // An unset preference reads as true, so downloads default to Wi-Fi only; the state is
        // restored before the listener is attached, so restoring writes nothing back.
        mDownloadWifiSwitch.setChecked(downloadWifiOnly);
        // Each toggle opens a new editor and saves with apply(), which writes asynchronously.
        mDownloadWifiSwitch.setOnCheckedChangeListener((compoundButton, checked) -> preferences.edit().putBoolean(Defines.PREFS_WI_FI_ONLY_DOWNLOAD, checked).apply());

        mDeleteCacheButton.setOnClickListener(v -> {
            // mListener is set in onAttach and cleared in onDetach, so this call needs an attached
            // fragment.
            mListener.onDeleteDownloadedCache();
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the callback interface, or attaching throws at once.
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
    public interface OnSettingsFragmentInteractionListener {
        void onDeleteDownloadedCache();
    }
}
