/*
 * Shows the side navigation menu as a list of screen entries and reports the picked screen to the
 * host activity, which must implement OnNavMenuFragmentInteractionListener. The entry highlighted
 * at first comes from an enum ordinal in the arguments. The list itself is built in onViewCreated:
 * two AI entries appear only when AIDiagnosticUtils allows them, and the logout entry carries the
 * stored user name. A tap less than 1.5 seconds after the last accepted one is ignored.
 * setSelected forwards a new highlight to the adapter and works only once the view has been
 * created.
 */
package com.galmerio.servicenavigation;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galmerio.servicenavigation.adapters.NavMenuListAdapter;
import com.galmerio.servicenavigation.common.Defines;
import com.galmerio.servicenavigation.model.NavMenuItem;
import com.galmerio.servicenavigation.utils.AIDiagnosticUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The menu fragment.
 */
public class NavMenuFragment extends Fragment {

    public final static String TAG = NavMenuFragment.class.getSimpleName();

    /**
     * Arguments key for the ordinal of the default selection.
     */
    private static final String ARG_SELECTED = "param1";

    /**
     * Interface for interacting with registered listeners.
     */
    public interface OnNavMenuFragmentInteractionListener {
        void onNavMenuItemClicked(Defines.FRAGMENTS id);
    }

    // listener
    private OnNavMenuFragmentInteractionListener mListener;

    @BindView(R.id.menu_list)
    ListView mMenuListView;

    // selected menu item.
    private Defines.FRAGMENTS mSelected;

    // adapter
    private NavMenuListAdapter mNavMenuAdapter;

    /**
     * Elapsed-realtime time of the last tap passed to the listener; starting at zero lets any tap
     * made more than 1.5 seconds after boot through.
     */
    private long mLastClickTime = 0;
    /**
     * Factory method.
     *
     * @param defaultSelection default selection
     * @return the Fragment
     */
    public static NavMenuFragment newInstance(Defines.FRAGMENTS defaultSelection) {
        NavMenuFragment fragment = new NavMenuFragment();
        Bundle args = new Bundle();
        // The enum is stored as its ordinal and mapped back in onCreate through values(); a null
        // selection throws NullPointerException here.
        args.putInt(ARG_SELECTED, defaultSelection.ordinal());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Default Constructor.
     */
    public NavMenuFragment() {
    }

    /**
     * Create instance.
     * @param savedInstanceState previous state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            int selectedItem = getArguments().getInt(ARG_SELECTED);
            // A missing key reads as 0, the first enum value; an ordinal outside the enum range
            // throws ArrayIndexOutOfBoundsException.
            mSelected = Defines.FRAGMENTS.values()[selectedItem];

        }
    }

    /**
     * Create view for the fragment.
     * @param inflater LayoutInflater instance.
     * @param container container.
     * @param savedInstanceState saved instance.
     * @return the view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nav_menu, container, false);
        return view;
    }

    /**
     * Attach listener.
     * @param context Context instance
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnNavMenuFragmentInteractionListener) {
            mListener = (OnNavMenuFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnNavMenuFragmentInteractionListener");
        }
    }

    /**
     * Setup view.
     * @param view view.
     * @param savedInstanceState saved instance
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Bind Views
        ButterKnife.bind(this, view);

        // Get user name
        SharedPreferences prefs = Objects.requireNonNull(getActivity())
                    .getSharedPreferences("ServiceNaviPrefs", Context.MODE_PRIVATE);
        String userName = prefs.getString(Defines.PREFS_USER_NAME, "");

        // build menu items
        final List<NavMenuItem> menuItems = new ArrayList<NavMenuItem>();
        menuItems.add(new NavMenuItem(Defines.FRAGMENTS.HOME, R.string.home, R.drawable.icon_home));
        menuItems.add(new NavMenuItem(Defines.FRAGMENTS.NAVI_SEARCH, R.string.navi_search, R.drawable.icon_navi_search));
        menuItems.add(new NavMenuItem(Defines.FRAGMENTS.SERVICE_NAVI, R.string.service_navi, R.drawable.icon_main_print));
        menuItems.add(new NavMenuItem(Defines.FRAGMENTS.PARTS_SEARCH, R.string.parts_search, R.drawable.icon_unit_search));

        if (AIDiagnosticUtils.showAIDiagnostic(Objects.requireNonNull(getContext())))
        {
            menuItems.add(new NavMenuItem(Defines.FRAGMENTS.AI_DIAGNOSIS, R.string.ai_diagnostic_services, R.drawable.icon_diagnosis));
            menuItems.add(new NavMenuItem(Defines.FRAGMENTS.AI_IMAGE_DIAGNOSTIC, R.string.ai_image_diagnostic,
                    R.drawable.icon_image_diagnostic_services));
        }

        menuItems.add(new NavMenuItem(Defines.FRAGMENTS.SETTINGS, R.string.settings, R.drawable.icon_settings));
        menuItems.add(new NavMenuItem(Defines.FRAGMENTS.APP_USER_GUIDE, R.string.app_user_guide, R.drawable.icon_user_guide));
        // The logout entry also holds the user name, which is empty if none is stored.
        menuItems.add(new NavMenuItem(Defines.FRAGMENTS.LOGOUT, R.string.logout, userName, R.drawable.icon_logout));

        mNavMenuAdapter = new NavMenuListAdapter(
                getActivity(), R.layout.list_item_nav_menu, menuItems);
        mNavMenuAdapter.setSelected(mSelected);
        mMenuListView.setAdapter(mNavMenuAdapter);

        mMenuListView.setOnItemClickListener((adapterView, view1, i, l) ->
        {
            // Example: taps at 10.0 s and 11.2 s are 1200 ms apart, so the second is dropped. A
            // third tap at 11.6 s is still compared with 10.0 s, because dropped taps leave
            // mLastClickTime unchanged, and it passes.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1500){
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

            // The position indexes the same list given to the adapter, so the reported id matches
            // the tapped row.
            mListener.onNavMenuItemClicked(menuItems.get(i).id);
        });
    }

    /**
     * Update the selection.
     *
     * @param sel Selection
     */
    public void setSelected(Defines.FRAGMENTS sel) {
        // mNavMenuAdapter is assigned only in onViewCreated, so calling this earlier throws
        // NullPointerException.
        mNavMenuAdapter.setSelected(sel);
    }
}
