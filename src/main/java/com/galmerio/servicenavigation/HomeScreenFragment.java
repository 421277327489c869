/*
 * Builds the home screen: a grid of menu tiles that forwards each tapped tile's fragment id to the
 * host activity. A switch records this screen as the initial screen in the "ServiceNaviPrefs"
 * shared preferences. The two AI tiles are added only when AIDiagnosticUtils.showAIDiagnostic
 * allows them. The host must implement OnHomeScreenFragmentInteractionListener, which onAttach
 * checks.
 */
package com.galmerio.servicenavigation;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galmerio.servicenavigation.adapters.HomeMenuRecyclerViewAdapter;
import com.galmerio.servicenavigation.common.Defines;
import com.galmerio.servicenavigation.model.HomeMenuItem;
import com.galmerio.servicenavigation.utils.AIDiagnosticUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class HomeScreenFragment extends BaseFragment {


    public final static String TAG = HomeScreenFragment.class.getSimpleName();
    private OnHomeScreenFragmentInteractionListener mListener;

    private static final int INDEX_TITLE = 0;
    private static final int INDEX_ICON = 1;

    @BindView(R.id.menu_grid)
    RecyclerView recyclerView;

    @BindView(R.id.headerTitle)
    TextView headerTitle;

    @BindView(R.id.initialScreenSwitch)
    Switch mInitialSwitch;

    public HomeScreenFragment() {
        // Required empty public constructor
    }

    public static HomeScreenFragment newInstance() {
        HomeScreenFragment fragment = new HomeScreenFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_screen, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Get shared preferences
        SharedPreferences sharedPreferencesPrefs = getActivity().getSharedPreferences("ServiceNaviPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferencesPrefs.edit();
        // Only checking the switch writes the preference; unchecking it writes nothing, so the
        // stored screen stays as it was. The listener is set before setChecked below, so restoring
        // a checked state may fire it and write the same value again.
        mInitialSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isChecked){
                editor.putString(Defines.PREFS_INITIAL_SCREEN, HomeScreenFragment.TAG);
                editor.apply();
            }
        });
        // When the preference is absent, the default is this screen's TAG, so the switch starts
        // checked.
        String selectedInitialScreen = sharedPreferencesPrefs.getString(Defines.PREFS_INITIAL_SCREEN, HomeScreenFragment.TAG);
        mInitialSwitch.setChecked(selectedInitialScreen.equalsIgnoreCase(HomeScreenFragment.TAG));

        headerTitle.setText(R.string.home);
        headerTitle.setGravity(Gravity.CENTER);
        List<HomeMenuItem> menuItems = new ArrayList<>();
        menuItems.add(new HomeMenuItem(Defines.FRAGMENTS.NAVI_SEARCH, R.string.navi_search, R.drawable.icon_navi_search_main));
        menuItems.add(new HomeMenuItem(Defines.FRAGMENTS.SERVICE_NAVI, R.string.service_navi, R.drawable.icon_maintenance_navi_main));
        menuItems.add(new HomeMenuItem(Defines.FRAGMENTS.PARTS_SEARCH, R.string.parts_search, R.drawable.icon_unit_search_main));
        // Throws if the fragment has no context. Otherwise the menu has six tiles when AI
        // diagnosis is shown and four when it is not.
        if(AIDiagnosticUtils.showAIDiagnostic(Objects.requireNonNull(getContext())))
        {
            menuItems.add(new HomeMenuItem(Defines.FRAGMENTS.AI_DIAGNOSIS, R.string.ai_diagnostic_services, R.drawable.icon_diagnosis_main));
            menuItems.add(new HomeMenuItem(Defines.FRAGMENTS.AI_IMAGE_DIAGNOSTIC, R.string.ai_image_diagnostic, R.drawable.icon_image_diagnostic_main));
        }
        menuItems.add(new HomeMenuItem(Defines.FRAGMENTS.APP_USER_GUIDE, R.string.app_user_guide, R.drawable.icon_user_guide_main));

        // The click position indexes the same menuItems list the adapter was given, so positions
        // and items stay aligned.
        HomeMenuRecyclerViewAdapter adapter = new HomeMenuRecyclerViewAdapter(menuItems,  pos -> {
            HomeMenuItem selectedItem = menuItems.get(pos);
            mListener.onHomeMenuItemClick(selectedItem.id);
        });
        // The initial column count comes from a resource. onConfigurationChanged replaces it with
        // 3 in landscape and 2 otherwise.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.gridCount)));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnHomeScreenFragmentInteractionListener) {
            mListener = (OnHomeScreenFragmentInteractionListener) context;
        } else {
            // Fails at attach time if the host cannot receive menu clicks.
            throw new RuntimeException(context.toString()
                    + " must implement OnHomeScreenFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so a click after detach does not reach the old activity.
        mListener = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        }
    }

    /**
     * Implemented by the host activity, which opens the fragment matching the tapped tile's id.
     */
    public interface OnHomeScreenFragmentInteractionListener {
        void onHomeMenuItemClick(Defines.FRAGMENTS fragmentType);
    }
}
