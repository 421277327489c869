/*
 * Shows one manual entry. newInstance stores the entry, device item and favorite flag as
 * arguments, and onCreate reads them back and logs a content view to Firebase. onCreateView builds
 * the header with a favorite toggle and back arrow, and lists the entry's details. onResume fills
 * the card text with the summary, a fixed manual label and the description. There are no
 * diagnostic cases and no expandable sections; any non-empty detail list is shown.
 */
package com.galmerio.servicenavigation;

import android.content.Context;
import android.content.SharedPreferences;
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
import com.galmerio.servicenavigation.adapters.SearchDetailedRecyclerViewAdapter;
import com.galmerio.servicenavigation.common.Defines;
import com.galmerio.servicenavigation.model.MFPItem;
import com.galmerio.servicenavigation.model.SearchEntry;
import com.galmerio.servicenavigation.utils.FirebaseGoogleAnalytics;

/**
 * A detail controller for a single manual entry.
 * <p/>
 * Activities containing this fragment MUST implement the
 * {@link ReferenceListener}
 * {@link FavoriteController.FavoritesListener}
 * interfaces.
 */

public class ManualDetailedFragment extends BaseFragment
{


    public static  String         TAG          = "ManualDetailedFragment";

    private ReferenceListener     mListener;

    private FavoriteController.FavoritesListener mFavoritesListener;

    @BindView(R.id.mRecyclerView)
    RecyclerView                  m_RecycleView;

    @BindView(R.id.category)
    TextView                      m_category;

    @BindView(R.id.title)
    TextView                      m_title;

    @BindView(R.id.subtitle)
    TextView                      m_subtitle;

    @BindView(R.id.rightIcon)
    ImageView                     m_fwdArrow;

    @BindView(R.id.headerTitle)
    TextView                      m_headerTitle;

    @BindView(R.id.headerRightIcon)
    ImageView                     m_headerRightIcon;

    @BindView(R.id.headerLeftIcon)
    ImageView                     m_headerLeftIcon;

    @BindView(R.id.offlineMessage)
    TextView                      m_offlineMessage;

    private SearchEntry           mEntry;

    private MFPItem               mMfpItem;

    private boolean               mShowFavorite;

    /**
     * Stores the entry under ARG_SELECTED_MANUAL, the same key onCreate reads; the other two
     * arguments use the same keys as the maintenance screen.
     */
    public static ManualDetailedFragment newInstance(MFPItem mfpItem, SearchEntry entry, boolean showFavorite)
    {
        ManualDetailedFragment fragment = new ManualDetailedFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(Defines.ARG_SELECTED_MANUAL, entry);
        bundle.putSerializable(Defines.ARG_SELECTED_MFP, mfpItem);
        bundle.putBoolean(Defines.ARG_SHOW_FAVORITE, showFavorite);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Retains the instance so the fields taken from the arguments survive configuration
        // changes.
        setRetainInstance(true);

        if (getArguments() != null)
        {
            mEntry = (SearchEntry)getArguments().getSerializable(Defines.ARG_SELECTED_MANUAL);
            mMfpItem = (MFPItem)getArguments().getSerializable(Defines.ARG_SELECTED_MFP);
            mShowFavorite = getArguments().getBoolean(Defines.ARG_SHOW_FAVORITE);

            if (getActivity() != null)
            {
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences(
                    "ServiceNaviPrefs", Context.MODE_PRIVATE);
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                // The device label is always sent as the model code here, with no diagnostic case.
                FirebaseGoogleAnalytics.sendAnalyticsEventContent(firebaseAnalytics ,sharedPreferences, mEntry.getCode(), mEntry.getSummary(), "", mEntry.getCategory(), mMfpItem.getMfpLabel());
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
        View view = inflater.inflate(R.layout.fragment_manuals_details, container, false);
        ButterKnife.bind(this, view);

        // The favorite icon is hidden when showFavorite is false but still gets its drawable. A
        // tap toggles the entry, redraws from the new state and notifies the host.
        m_headerRightIcon.setVisibility(mShowFavorite ? View.VISIBLE : View.GONE);
        m_headerRightIcon.setOnClickListener(v -> {
            FavoriteController.toggleFavoriteEntry(mMfpItem, mEntry);
            setFavoriteDrawable((ImageView) v, mMfpItem, mEntry);
            mFavoritesListener.onFavoritesChanged();
        });
        setFavoriteDrawable(m_headerRightIcon, mMfpItem, mEntry);
        m_headerLeftIcon.setVisibility(View.VISIBLE);
        m_headerLeftIcon.setImageResource(R.drawable.ico_base_backarrow_01);
        // Back pops the activity's fragment back stack, returning to the previous screen.
        m_headerLeftIcon.setOnClickListener(v -> getActivity().getSupportFragmentManager().popBackStack());
        m_fwdArrow.setVisibility(View.GONE);

        // A single detail is enough for the list here. With a null or empty list the view is
        // hidden and a toast is shown, with isAdded guarding getActivity and getString.
        if (mEntry.getDetails() != null && mEntry.getDetails().size() > 0)
        {
            m_RecycleView.setLayoutManager(new LinearLayoutManager(view.getContext()));
            m_RecycleView.setItemAnimator(new DefaultItemAnimator());

            SearchDetailedRecyclerViewAdapter adapter = new SearchDetailedRecyclerViewAdapter(mEntry, mEntry.getDetails(), mListener);
            m_RecycleView.setAdapter(adapter);

            // Offline message visibility follows isMfpSync().
            m_offlineMessage.setVisibility(mMfpItem.isMfpSync() ? View.VISIBLE : View.GONE);
        }
        else if (isAdded())
        {
            view.setVisibility(View.GONE);
            Toast toast = Toast.makeText(getActivity(), getString(R.string.error_no_contents), Toast.LENGTH_SHORT);
            toast.show();

        }

        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        updateEntryCard();
    }
    private void updateEntryCard()
    {
        // The header and title both show the summary, the category label is always the manual
        // string rather than the entry's category, and the subtitle shows the description.
        m_headerTitle.setText(mEntry != null ? mEntry.getSummary() : mEntry.getDescription() != null ? mEntry.getDescription() : "");
        m_category.setText(getString(R.string.manual));
        m_title.setText(mEntry != null ? mEntry.getSummary() : "");
        m_subtitle.setText(mEntry != null ? mEntry.getDescription() : "");

        m_subtitle.setMovementMethod(new ScrollingMovementMethod());
        // Keeps the parent from intercepting touches so a long description can scroll; returning
        // false leaves normal handling to the TextView.
        m_subtitle.setOnTouchListener((v, event) -> {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes every menu item, so no options show on this screen.
        menu.clear();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Throws at attach time when the host lacks either callback interface, so missing wiring
        // shows up before any click.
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
        // Released on detach and set again by the next onAttach, which matters because the
        // instance is retained.
        mListener = null;
        mFavoritesListener = null;
    }

}
