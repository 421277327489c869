/*
 * Shows one search entry's maintenance or preventive-measure content. The arguments built by
 * newInstance are read in onCreate, which also logs a content view to Firebase. onCreateView
 * builds the header and fills the list with either the entry's resolutions as expandable sections
 * or its details. onResume then fills the entry card, and may replace the code label with an image
 * when exactly one detail exists. Which resolution sections are open lives in mExpandedStates,
 * shared with the resolutions adapter: onPause reads it back from the adapter, and
 * onSaveInstanceState stores it under the STATES key for the next onCreateView.
 */
package com.galmerio.servicenavigation;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galmerio.servicenavigation.adapters.MaintenanceDetailedRecyclerViewAdapter;
import com.galmerio.servicenavigation.adapters.SearchDetailedRecyclerViewAdapter;
import com.galmerio.servicenavigation.common.Defines;
import com.galmerio.servicenavigation.model.MFPItem;
import com.galmerio.servicenavigation.model.ReferenceAsset;
import com.galmerio.servicenavigation.model.SearchEntry;
import com.galmerio.servicenavigation.utils.FirebaseGoogleAnalytics;
import com.galmerio.servicenavigation.utils.Utils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

/**
 * A detail controller for a single SearchEntry.
 * <p/>
 * Activities containing this fragment MUST implement the
 * {@link ReferenceListener} and
 * {@link FavoriteController.FavoritesListener} interfaces.
 */

public class MaintenanceDetailedFragment extends BaseFragment
{

    /**
     * Bundle key for the expanded-state array, written in onSaveInstanceState and read back in
     * onCreateView.
     */
    private static String   STATES                  = "states";

    public static String    TAG                     = "MaintenanceDetailedFragment";

    private ReferenceListener mListener;

    private FavoriteController.FavoritesListener mFavoritesListener;

    @BindView(R.id.mRecyclerView)
    RecyclerView            m_RecycleView;

    @BindView(R.id.category)
    TextView                m_category;

    @BindView(R.id.categoryImage)
    ImageView               m_categoryImage;

    @BindView(R.id.title)
    TextView                m_title;

    @BindView(R.id.subtitle)
    TextView                m_subtitle;

    @BindView(R.id.rightIcon)
    ImageView               rightIcon;

    @BindView(R.id.headerTitle)
    TextView                m_headerTitle;

    @BindView(R.id.headerRightIcon)
    ImageView               m_headerRightIcon;

    @BindView(R.id.headerLeftIcon)
    ImageView               m_headerLeftIcon;

    @BindView(R.id.offlineMessage)
    TextView                m_offlineMessage;

    /**
     * One flag per resolution, true when that section is open. It stays null until onCreateView
     * sees resolutions or restores a saved array, and remains null when the entry has no
     * resolutions.
     */
    private boolean[]       mExpandedStates         = null;

    private SearchEntry     mEntry;

    private MaintenanceDetailedRecyclerViewAdapter m_RecycleViewAdapter;

    private MFPItem         mMfpItem;

    private boolean         mShowFavorite;

    /**
     * Packs the entry, the selected device item and the favorite flag into the arguments bundle so
     * onCreate can read them back after recreation; both objects must be Serializable.
     */
    public static MaintenanceDetailedFragment newInstance(MFPItem mfpItem, SearchEntry entry, boolean showFavorite)
    {
        MaintenanceDetailedFragment fragment = new MaintenanceDetailedFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(Defines.ARG_CURRENT_ENTRY, entry);
        bundle.putSerializable(Defines.ARG_SELECTED_MFP, mfpItem);
        bundle.putBoolean(Defines.ARG_SHOW_FAVORITE, showFavorite);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps mEntry, mMfpItem and mExpandedStates across configuration
        // changes, so onCreateView may find expanded states already set even without a saved
        // bundle.
        setRetainInstance(true);

        if (getArguments() != null)
        {
            mEntry = (SearchEntry)getArguments().getSerializable(Defines.ARG_CURRENT_ENTRY);
            mMfpItem = (MFPItem)getArguments().getSerializable(Defines.ARG_SELECTED_MFP);
            mShowFavorite = getArguments().getBoolean(Defines.ARG_SHOW_FAVORITE);

            // Entries reached from diagnostics report an empty model code to analytics; otherwise
            // the device label is sent.
            String modelCode = !mMfpItem.isFromDiagnostic() ? mMfpItem.getMfpLabel() : "";

            // Analytics are skipped when there is no activity yet, since both the preferences and
            // the Firebase instance need one.
            if (getActivity() != null)
            {
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences(
                        "ServiceNaviPrefs", Context.MODE_PRIVATE);
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                FirebaseGoogleAnalytics.sendAnalyticsEventContent(firebaseAnalytics, sharedPreferences, mEntry.getCode(), mEntry.getSummary(), "", mEntry.getCategory(), modelCode);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_maintenance_details, container, false);
        ButterKnife.bind(this, view);

        // The header shows a diagnostic label only for diagnostic entries and is blank otherwise.
        String headerText = mMfpItem.isFromDiagnostic() ? mMfpItem.getDiagnosticHeaderLabel() : "";
        m_headerTitle.setText(headerText);

        rightIcon.setVisibility(View.GONE);

        // The favorite toggle is wired only outside diagnostics. Each tap flips the entry's
        // favorite status, redraws the icon from the new state and tells the host so it can
        // refresh.
        if (!mMfpItem.isFromDiagnostic())
        {
            m_headerRightIcon.setVisibility(mShowFavorite ? View.VISIBLE : View.GONE);
            m_headerRightIcon.setOnClickListener(v -> {
                FavoriteController.toggleFavoriteEntry(mMfpItem, mEntry);
                setFavoriteDrawable((ImageView)v, mMfpItem, mEntry);
                mFavoritesListener.onFavoritesChanged();
            });
        }
        m_headerLeftIcon.setVisibility(View.VISIBLE);
        m_headerLeftIcon.setImageResource(R.drawable.ico_base_backarrow_01);
        m_headerLeftIcon.setOnClickListener(v -> getActivity().getSupportFragmentManager().popBackStack());
        // Sets the initial favorite icon to match the entry's current status.
        setFavoriteDrawable(m_headerRightIcon, mMfpItem, mEntry);

        // A saved array replaces any retained one; with no saved bundle the retained value, if
        // any, is kept.
        if (savedInstanceState != null)
        {
            mExpandedStates = savedInstanceState.getBooleanArray(STATES);
        }

        // List maintenance and preventive measures resolutions

        if (mEntry != null && mEntry.getResolutions() != null && !mEntry.getResolutions().isEmpty())
        {
            m_RecycleView.setLayoutManager(new LinearLayoutManager(view.getContext()));
            m_RecycleView.setItemAnimator(new DefaultItemAnimator());

            // Defaults are built only when nothing was kept: for 3 resolutions the array becomes
            // {true, false, false}.
            if (mExpandedStates == null)
            {
                // All items by default collapsed.
                mExpandedStates = new boolean[mEntry.getResolutions().size()];
                for (int i = 0; i < mEntry.getResolutions().size(); i++)
                {
                    // Open the first resolution section by default
                    mExpandedStates[i] = i == 0;
                }
            }

            // The adapter is handed mExpandedStates and tracks open and closed sections while the
            // list is shown; onPause reads the result back.
            m_RecycleViewAdapter = new MaintenanceDetailedRecyclerViewAdapter(mEntry, mEntry.getResolutions(),
                    mExpandedStates, mListener);
            m_RecycleView.setAdapter(m_RecycleViewAdapter);

            // Outside diagnostics the offline message is shown when isMfpSync() is true and hidden
            // otherwise; for diagnostic entries the layout's own visibility stays.
            if (!mMfpItem.isFromDiagnostic())
                m_offlineMessage.setVisibility(mMfpItem.isMfpSync() ? View.VISIBLE : View.GONE);
        }
        else
        {
            // Otherwise list the entry details
            if (mEntry != null && mEntry.getDetails() != null && mEntry.getDetails().size() > 1)
            {
                // More than one detail goes to a plain detail list. Exactly one is left for
                // updateEntryCard, and a null or empty list falls to the last case.
                m_RecycleView.setLayoutManager(new LinearLayoutManager(view.getContext()));
                m_RecycleView.setItemAnimator(new DefaultItemAnimator());

                SearchDetailedRecyclerViewAdapter adapter = new SearchDetailedRecyclerViewAdapter(mEntry, mEntry.getDetails(), mListener);
                m_RecycleView.setAdapter(adapter);

                if (!mMfpItem.isFromDiagnostic())
                    m_offlineMessage.setVisibility(mMfpItem.isMfpSync() ? View.VISIBLE : View.GONE);
            }
            else if (mEntry != null && mEntry.getDetails() != null && mEntry.getDetails().size() == 1)
            {
                // A single detail is shown as the category image in updateEntryCard.
            }
            else if (isAdded())
            {
                // With no resolutions and no details, the whole view is hidden and a short toast
                // reports there is nothing to show. isAdded guards the getActivity and getString
                // calls.
                view.setVisibility(View.GONE);
                Toast toast = Toast.makeText(getActivity(), getString(R.string.error_no_contents), Toast.LENGTH_SHORT);
                toast.show();
            }
        }

        return view;
    }

    /**
     * Writes the states last read in onPause; the value is null when the entry had no resolutions.
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putBooleanArray(STATES, mExpandedStates);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Only the resolutions list sets the adapter field; when details or nothing were shown,
        // the stored states are left as they are.
        if (m_RecycleViewAdapter != null)
            mExpandedStates = m_RecycleViewAdapter.getExpandedStates();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        updateEntryCard();
    }

    /**
     * The code label defaults to the entry code. For Maintenance or PreventiveMeasures entries
     * (case ignored) whose code is empty or equals the not-available text, the label shows that
     * text instead. If such an entry has exactly one detail, the label turns INVISIBLE, keeping
     * its space, and the image view is shown, getting a picture when the file is a JPG. The
     * subtitle is the description for PreventiveMeasures and the condition for Maintenance; other
     * categories leave it unchanged.
     */
    private void updateEntryCard()
    {
        String category = mEntry.getCategory();
        String code = mEntry.getCode();

        m_category.setText(code);

        if(category.equalsIgnoreCase("Maintenance") || category.equalsIgnoreCase("PreventiveMeasures"))
        {
            if (code.isEmpty() || code.equalsIgnoreCase(getString(R.string.error_not_available)))
            {
                m_category.setText(getString(R.string.error_not_available));
                List<ReferenceAsset> details = mEntry.getDetails();

                if (details != null && details.size() == 1)
                {
                    m_category.setVisibility(View.INVISIBLE);
                    m_categoryImage.setVisibility(View.VISIBLE);

                    String fileName = details.get(0).getFile();
                    if (Utils.IsJPGFile(fileName))
                    {
                        if (!mMfpItem.isFromDiagnostic() && mMfpItem.isMfpSync())
                        {
                            // A synced, non-diagnostic item reads the image from local storage at
                            // filesDir/<spaceId>-<current locale>/<fileName>.
                            File spaceDir = new File(getActivity().getFilesDir().toString() + File.separator
                                    + mMfpItem.getSpaceId() + "-" + Utils.getCurrentLocale());
                            m_categoryImage.setImageBitmap(BitmapFactory.decodeFile(spaceDir + File.separator + fileName));
                        }
                        else
                        {
                            // Otherwise Picasso loads the image from the network, with "http:" put
                            // in front of the stored link.
                            Picasso.with(getActivity()).load("http:" + details.get(0).getLink()).into(m_categoryImage);
                        }
                    }
                }
            }

            if (category.equalsIgnoreCase("PreventiveMeasures"))
            {
                m_subtitle.setText(mEntry.getDescription());
            }
            else
            {
                m_subtitle.setText(mEntry.getCondition());
            }
        }

        m_subtitle.setMovementMethod(new ScrollingMovementMethod());
        // Stops the parent from intercepting the touch so the subtitle can scroll inside a
        // scrolling container; returning false lets the TextView still handle the event.
        m_subtitle.setOnTouchListener((v, event) -> {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        });

        m_title.setText(mEntry != null ? mEntry.getSummary() : "");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes every item already in the menu, so this screen shows no option items.
        menu.clear();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Both callbacks come from the host; a host lacking either interface fails at attach time
        // with a RuntimeException.
        if (context instanceof ReferenceListener)
        {
            mListener = (ReferenceListener)context;
        }
        else
        {
            throw new RuntimeException(context.toString()
                    + " must implement ReferenceListener");
        }

        if (context instanceof FavoriteController.FavoritesListener)
        {
            mFavoritesListener = (FavoriteController.FavoritesListener)context;
        }
        else
        {
            throw new RuntimeException(context.toString()
                    + " must implement FavoritesListener");
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Dropping the references keeps the retained instance from holding the old activity until
        // the next onAttach.
        mListener = null;
        mFavoritesListener = null;
    }
}
