/*
 * Shows the details of one video entry: a header with its summary, a card with a category label, a
 * scrollable description and warning, and a list of the entry's detail items. newInstance packs
 * the item, the entry and a favorite flag into the arguments, and onCreate reads them back and
 * sends a content analytics event. onCreateView binds the views, sets up the favorite toggle and
 * the back arrow, and fills the list. onResume then fills the card text. The host activity must
 * supply both listeners in onAttach: the reference listener goes to the list adapter, and the
 * favorites listener is told after each toggle.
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
import com.galmerio.servicenavigation.adapters.ReferenceRecyclerViewAdapter;
import com.galmerio.servicenavigation.common.Defines;
import com.galmerio.servicenavigation.model.MFPItem;
import com.galmerio.servicenavigation.model.SearchEntry;
import com.galmerio.servicenavigation.utils.FirebaseGoogleAnalytics;

/**
 * A fragment that displays the details of a video.
 * Activities that use this fragment must implement
 * the {@link ReferenceListener} and {@link FavoriteController.FavoritesListener} interfaces.
 */
public class VideoDetailedFragment extends BaseFragment {
    public static String TAG = VideoDetailedFragment.class.getSimpleName();

    /**
     * Filled by ButterKnife.bind from the inflated layout; they are null until onCreateView has
     * bound them.
     */
    @BindView(R.id.mRecyclerView) RecyclerView m_RecycleView;
    @BindView(R.id.category) TextView m_category;
    @BindView(R.id.title) TextView m_title;
    @BindView(R.id.subtitle) TextView m_subtitle;
    @BindView(R.id.rightIcon) ImageView m_fwdArrow;
    @BindView(R.id.warning) TextView m_warning;
    @BindView(R.id.headerTitle) TextView m_headerTitle;
    @BindView(R.id.headerRightIcon) ImageView m_headerRightIcon;
    @BindView(R.id.headerLeftIcon) ImageView m_headerLeftIcon;
    @BindView(R.id.offlineMessage) TextView m_offlineMessage;


    /**
     * Must be non-null once onCreate has run, because the analytics call, onCreateView and
     * updateEntryCard all read it directly.
     */
    private SearchEntry mEntry;
    private MFPItem mMfpItem;
    /**
     * The host activity, cast in onAttach and handed to the detail-list adapter; cleared again in
     * onDetach.
     */
    private ReferenceListener mListener;
    /**
     * The host activity, cast in onAttach; told after each favorite toggle so it can react to the
     * change.
     */
    private FavoriteController.FavoritesListener mFavoritesListener;
    /**
     * Decides whether the favorite icon in the header is visible.
     */
    private boolean mShowFavorite;

    public VideoDetailedFragment() {
        // Required empty public constructor
    }

    /**
     * Stores everything in the argument bundle rather than in fields, so the values are still
     * there when the system re-creates the fragment; onCreate reads them back under the same keys,
     * and both objects must be Serializable.
     */
    public static VideoDetailedFragment newInstance (MFPItem mfpItem, SearchEntry entry, boolean showFavorite) {
        VideoDetailedFragment fragment = new VideoDetailedFragment();
        Bundle args = new Bundle();
        args.putSerializable(Defines.ARG_SELECTED_MANUAL, entry);
        args.putSerializable(Defines.ARG_SELECTED_MFP, mfpItem);
        args.putBoolean(Defines.ARG_SHOW_FAVORITE, showFavorite);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so the fields read below stay set
        // while the views are rebuilt.
        setRetainInstance(true);
        if (getArguments() != null) {
            mEntry = (SearchEntry) getArguments().getSerializable(Defines.ARG_SELECTED_MANUAL);
            mMfpItem = (MFPItem) getArguments().getSerializable(Defines.ARG_SELECTED_MFP);
            mShowFavorite = getArguments().getBoolean(Defines.ARG_SHOW_FAVORITE);

            // The event is only sent while attached to an activity. It carries the entry's code,
            // summary, an empty string, the category and the item's label, and the preferences
            // file is passed along with it.
            if(getActivity() != null) {
                SharedPreferences prefs = getActivity().getSharedPreferences("ServiceNaviPrefs", Context.MODE_PRIVATE);
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                FirebaseGoogleAnalytics.sendAnalyticsEventContent(firebaseAnalytics, prefs,
                                                                  mEntry.getCode(), mEntry.getSummary(), "", mEntry.getCategory(), mMfpItem.getMfpLabel());
            }

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_video_details, container, false);

        ButterKnife.bind(this, rootView);
        m_fwdArrow.setVisibility(View.GONE);

        m_headerRightIcon.setVisibility(mShowFavorite ? View.VISIBLE : View.GONE);
        // On click, the order is: toggle the stored favorite state, then redraw the icon with the
        // same item and entry, then notify the host.
        m_headerRightIcon.setOnClickListener(v -> {
            FavoriteController.toggleFavoriteEntry(mMfpItem, mEntry);
            setFavoriteDrawable(m_headerRightIcon, mMfpItem, mEntry);
            mFavoritesListener.onFavoritesChanged();
        });
        // Draws the starting icon before any click happens.
        setFavoriteDrawable(m_headerRightIcon, mMfpItem,mEntry);

        m_headerLeftIcon.setVisibility(ImageView.VISIBLE);
        m_headerLeftIcon.setImageResource(R.drawable.ico_base_backarrow_01);
        // Back pops the top entry of the activity's fragment back stack, which returns to the
        // previous screen.
        m_headerLeftIcon.setOnClickListener((view) -> {
            getActivity().getSupportFragmentManager().popBackStack();
        });

        // With no detail items, the else branch hides the whole view and shows a toast instead of
        // an empty list.
        if(mEntry.getDetails() != null && mEntry.getDetails().size() > 0) {
            m_RecycleView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
            m_RecycleView.setItemAnimator(new DefaultItemAnimator());

            if(mEntry.getDetails() == null || mEntry.getDetails().isEmpty()) {
                m_RecycleView.setVisibility(View.GONE);
            } else {
                m_RecycleView.setVisibility(View.VISIBLE);
                m_RecycleView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
                m_RecycleView.setItemAnimator(new DefaultItemAnimator());

                ReferenceRecyclerViewAdapter adapter = new ReferenceRecyclerViewAdapter(mEntry, mEntry.getDetails(), mListener);
                m_RecycleView.setAdapter(adapter);

                // The warning text is only set when there are detail items to show.
                m_warning.setText(mEntry.getWarning());
            }

            // The offline message is visible when the item's isMfpSync() returns true, and hidden
            // otherwise.
            m_offlineMessage.setVisibility(mMfpItem.isMfpSync() ? View.VISIBLE : View.GONE);
        } else {
            // getString throws on a fragment that is not added, so the toast is skipped in that
            // case.
            if(isAdded()) {
                rootView.setVisibility(View.GONE);
                Toast.makeText(getActivity(), getString(R.string.error_no_contents), Toast.LENGTH_SHORT).show();
            }
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The card is refilled on each resume, not just once when the view is created.
        updateEntryCard();
    }

    private void updateEntryCard() {

        // With a non-null entry, the header shows the summary.
        m_headerTitle.setText(mEntry != null ?  mEntry.getSummary() : (mEntry.getDescription() != null ? mEntry.getDescription() : ""));

        m_category.setText(getString(R.string.video));

        m_title.setText(mEntry != null ? mEntry.getSummary() : "");
        m_subtitle.setText(mEntry != null ? mEntry.getDescription() : "");
        // ScrollingMovementMethod lets the TextView scroll its own text. The parent is then asked
        // not to intercept touch events.
        m_subtitle.setMovementMethod(new ScrollingMovementMethod());
        m_subtitle.getParent().requestDisallowInterceptTouchEvent(true);

        m_warning.setMovementMethod(new ScrollingMovementMethod());
        m_warning.getParent().requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // When the menu is built, this removes every item that the activity or other fragments
        // added, so none show on this screen.
        menu.clear();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that lacks either interface throws at once. The ReferenceListener
        // check runs first, so it is the error reported when both are missing.
        if (context instanceof ReferenceListener) {
            mListener = (ReferenceListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement ReferenceListener");
        }

        if (context instanceof FavoriteController.FavoritesListener) {
            mFavoritesListener = (FavoriteController.FavoritesListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement FavoritesListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only the reference listener is dropped here.
        mListener = null;
    }

}
