/*
 * Shows the model list received in its arguments as a grid, filters it live by the search bar
 * text, and passes refresh, help and per-model actions to the host activity. The list goes from
 * newInstance through the argument bundle into mfpModelList in onCreate, and onCreateView hands it
 * to updateAdapters, which builds the adapter. The search watcher always filters mfpModelList, so
 * a list later passed to updateAdapters becomes the new base for filtering. A switch records in
 * shared preferences whether this screen opens first.
 */
package com.galmerio.servicenavigation;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galmerio.servicenavigation.adapters.ModelsRecyclerViewAdapter;
import com.galmerio.servicenavigation.common.Defines;
import com.galmerio.servicenavigation.model.MFPItem;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ServiceNaviFragment extends BaseFragment {
    /**
     * Also stored as the initial-screen preference value when the switch is on, and compared
     * against that value when the view is created.
     */
    public static String TAG = "ServiceNaviFragment";

    @BindView(R.id.initialScreenSwitch) Switch mInitialSwitch;
    @BindView(R.id.models_list) RecyclerView m_RecycleView;
    @BindView(R.id.headerTitle) TextView mTitle;
    @BindView(R.id.headerRightIcon) ImageView mRefreshIcon;
    @BindView(R.id.headerLeftIcon) ImageView mHelpButton;
    @BindView(R.id.clearButton) ImageView mClearButton;
    @BindView(R.id.search_bar) EditText mSearchBar;

    /**
     * Rebuilt on each updateAdapters call; the search watcher pushes filtered lists into whichever
     * instance is current.
     */
    private ModelsRecyclerViewAdapter m_RecycleViewAdapter;

    /**
     * Full unfiltered list; the filter reads it on every keystroke, and an empty query restores it
     * as is.
     */
    private ArrayList<MFPItem> mfpModelList;

    private OnSelectModelListener mListener;

    private AppUserGuideFragment.OnSelectHelpListener mUserGuideListener;

    public ServiceNaviFragment() { }

    public static ServiceNaviFragment newInstance(ArrayList<MFPItem> mfpModelList) {
        final ServiceNaviFragment fragment = new ServiceNaviFragment();
        Bundle args = new Bundle();
        args.putSerializable(Defines.ARG_MODEL_LIST, mfpModelList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance skips onCreate on configuration changes, so mfpModelList keeps its
        // value instead of being reread from the arguments.
        setRetainInstance(true);
        setHasOptionsMenu(false);
        // With no arguments, mfpModelList stays null and onCreateView takes the empty-list branch.
        if (getArguments() != null) mfpModelList = (ArrayList<MFPItem>) getArguments().getSerializable(Defines.ARG_MODEL_LIST);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // Same preference file as SettingsFragment, so both screens share one store.
        SharedPreferences preferences = getActivity().getSharedPreferences("ServiceNaviPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        // The editor is captured once and reused; a toggle writes TAG when on and the home
        // screen's tag when off.
        mInitialSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                editor.putString(Defines.PREFS_INITIAL_SCREEN, TAG);
                editor.apply();
            } else {
                editor.putString(Defines.PREFS_INITIAL_SCREEN, "HomeScreenFragment");
                editor.apply();
            }
        });

        // The listener is already attached, so a state change here fires it: a stored TAG turns
        // the switch on and writes TAG again, while an unset value (empty default) leaves it off.
        String initialScreen = preferences.getString(Defines.PREFS_INITIAL_SCREEN, "");
        mInitialSwitch.setChecked(initialScreen.equalsIgnoreCase(TAG));

        mHelpButton.setVisibility(View.VISIBLE);
        mRefreshIcon.setVisibility(View.VISIBLE);
        mTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        mRefreshIcon.setImageResource(R.drawable.icon_refresh);
        // Refresh does nothing before onAttach sets mListener or after onDetach clears it.
        mRefreshIcon.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onModelsRefresh();
            }
        });

        mSearchBar.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) { }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            // Each change rebuilds the shown list from mfpModelList; empty text hides the clear
            // button and shows the full list.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().isEmpty()) {
                    mClearButton.setVisibility(View.INVISIBLE);
                    m_RecycleViewAdapter.reloadList(mfpModelList);
                } else {
                    mClearButton.setVisibility(View.VISIBLE);
                    ArrayList<MFPItem> filteredList = new ArrayList<>();
                    for (MFPItem item : mfpModelList) {
                        // Pattern.quote makes the query literal, so '.' or '+' match only
                        // themselves; with CASE_INSENSITIVE and find(), the query "ab" keeps an
                        // item whose names read "xABy".
                        Pattern pattern = Pattern.compile(Pattern.quote(s.toString()), Pattern.CASE_INSENSITIVE);
                        Matcher matcher = pattern.matcher(item.getMfpModelNames());
                        if (matcher.find()) {
                            filteredList.add(item);
                        }
                    }
                    m_RecycleViewAdapter.reloadList(filteredList);
                }
            }
        });

        // Emptying the text fires onTextChanged with an empty string, which restores the full
        // list.
        mClearButton.setOnClickListener(v -> mSearchBar.setText(""));

        mHelpButton.setOnClickListener(v -> mUserGuideListener.OnSelectHelp());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_models, container, false);
        // Bound here because updateAdapters below needs m_RecycleView and mSearchBar, and
        // onViewCreated runs only after this method returns.
        ButterKnife.bind(this, view);
        // Set the adapter
        if (mfpModelList != null && !mfpModelList.isEmpty()) {
            // Column count comes from a resource here, while onConfigurationChanged uses fixed
            // counts of 3 in landscape and 2 otherwise.
            m_RecycleView.setLayoutManager(new GridLayoutManager(view.getContext(), getResources().getInteger(R.integer.gridCount)));
            m_RecycleView.setItemAnimator(new DefaultItemAnimator());
            updateAdapters(mfpModelList);
        } else {
            // With a null or empty list, the whole view is hidden and a short toast reports no
            // contents.
            view.setVisibility(View.GONE);
            if (isAdded()) Toast.makeText(getActivity(), getString(R.string.error_no_contents), Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // mTitle is null until views are bound, so the title is set only once they exist.
        if (mTitle != null) {
            mTitle.setText(getString(R.string.service_navi));
            mTitle.setGravity(Gravity.CENTER);
        }
    }

    public void updateAdapters(ArrayList<MFPItem> list) {
        mfpModelList = list;
        m_RecycleViewAdapter = new ModelsRecyclerViewAdapter(mfpModelList, mListener);
        m_RecycleView.setAdapter(m_RecycleViewAdapter);

        // Writing the same text back fires the search watcher, once attached, so the current query
        // is reapplied to the new list; the selection then moves the cursor to the end.
        Editable editable = mSearchBar.getText();
        mSearchBar.setText(editable);
        mSearchBar.setSelection(editable.length());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement both listener interfaces, or attaching throws at once.
        if (context instanceof OnSelectModelListener) {
            mListener = (OnSelectModelListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnSelectModelListener");
        }
        if (context instanceof AppUserGuideFragment.OnSelectHelpListener) {
            mUserGuideListener = (AppUserGuideFragment.OnSelectHelpListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement AppUserGuideFragment.OnSelectHelpListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only mListener is cleared; mUserGuideListener keeps its reference.
        mListener = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            m_RecycleView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        } else {
            m_RecycleView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        }
    }

    /**
     * mListener is handed to each adapter, and the refresh icon calls onModelsRefresh on it.
     */
    public interface OnSelectModelListener {
        void onModelSelected(MFPItem model);

        void onModelInfoSelected(MFPItem model);

        void onModelDownload(MFPItem model);

        void onModelsRefresh();

        void onModelReSync(MFPItem model);

        void onDeleteModelDownloads(MFPItem model);
    }
}
