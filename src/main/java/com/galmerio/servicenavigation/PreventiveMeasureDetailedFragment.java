/*
 * Shows the details of one preventive-measure SearchEntry for an MFPItem. newInstance packs the
 * entry, the item and a show-favorite flag into the arguments, and onCreate unpacks them.
 * onCreateView then wires the header icons, fills the two cards and the reference list, and
 * onResume sets the title card texts. Both header actions and the reference list report to the
 * host activity, which onAttach requires to implement ReferenceListener and
 * FavoriteController.FavoritesListener and which onDetach lets go of.
 */
package com.galmerio.servicenavigation;

import android.content.Context;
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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galmerio.servicenavigation.adapters.ReferenceRecyclerViewAdapter;
import com.galmerio.servicenavigation.common.Defines;
import com.galmerio.servicenavigation.model.MFPItem;
import com.galmerio.servicenavigation.model.SearchEntry;

/**
 * The view fields below are assigned by ButterKnife.bind, so they stay null until onCreateView
 * binds the inflated layout.
 */
public class PreventiveMeasureDetailedFragment extends BaseFragment {
    public static String TAG = PreventiveMeasureDetailedFragment.class.getSimpleName();

    @BindView(R.id.mRecyclerView)
    RecyclerView m_RecycleView;

    @BindView(R.id.category)
    TextView m_category; //category label

    @BindView(R.id.title)
    TextView m_title; //title label

    @BindView(R.id.subtitle)
    TextView m_subtitle; //subtitle label

    @BindView(R.id.rightIcon)
    ImageView m_fwdArrow;  //forward icon

    @BindView(R.id.headerTitle)
    TextView m_headerTitle;

    @BindView(R.id.headerRightIcon)
    ImageView m_headerRightIcon; //favorite icon

    @BindView(R.id.headerLeftIcon)
    ImageView m_headerLeftIcon;

    @BindView(R.id.offlineMessage)
    TextView m_offlineMessage;

    @BindView(R.id.measuresCardView)
    CardView m_measuresCardView;

    @BindView(R.id.detailsCardView)
    CardView m_detailsCardView;

    /**
     * Null when the arguments lack an entry; onCreateView then hides its whole root view and
     * updateEntryCard falls back to empty texts.
     */
    private SearchEntry mEntry;
    private MFPItem mMfpItem;

    private boolean mShowFavorite;
    /**
     * Passed to ReferenceRecyclerViewAdapter so taps on detail rows reach the host activity.
     */
    private ReferenceListener mListener;
    private FavoriteController.FavoritesListener mFavoritesListener;

    /**
     * Both objects go in through putSerializable, so they must be Serializable. showFavorite only
     * controls whether the favorite icon is visible.
     */
    public static PreventiveMeasureDetailedFragment newInstance(MFPItem mfpItem, SearchEntry entry, boolean showFavorite)
    {
        PreventiveMeasureDetailedFragment fragment = new PreventiveMeasureDetailedFragment();
        Bundle args = new Bundle();

        args.putSerializable(Defines.ARG_SELECTED_PREVENTIVE_MEASURE, entry);
        args.putSerializable(Defines.ARG_SELECTED_MFP, mfpItem);
        args.putBoolean(Defines.ARG_SHOW_FAVORITE, showFavorite);
        fragment.setArguments(args);
        return fragment;
    }
 
    public PreventiveMeasureDetailedFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance is not rebuilt on configuration change, so the fields read from the
        // arguments stay set and onCreate need not run again.
        super.setRetainInstance(true);

        // Without arguments, mEntry and mMfpItem stay null and mShowFavorite stays false.
        if (getArguments() != null) {
            mEntry = (SearchEntry) getArguments().getSerializable(Defines.ARG_SELECTED_PREVENTIVE_MEASURE);
            mMfpItem = (MFPItem) getArguments().getSerializable(Defines.ARG_SELECTED_MFP);
            mShowFavorite = getArguments().getBoolean(Defines.ARG_SHOW_FAVORITE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_search_entry_details, container, false);
        // Must run before any m_ field is touched below, since binding is what assigns them.
        ButterKnife.bind(this, rootView);

        // Only visibility depends on the flag; the click handler and drawable are set either way.
        m_headerRightIcon.setVisibility(mShowFavorite ? View.VISIBLE : View.GONE);
        // Order matters: toggle the stored favorite first, then redraw from the new state, then
        // tell the host so it can react to the change.
        m_headerRightIcon.setOnClickListener(v -> {
            FavoriteController.toggleFavoriteEntry(mMfpItem, mEntry);
            setFavoriteDrawable(m_headerRightIcon, mMfpItem, mEntry);
            mFavoritesListener.onFavoritesChanged();
        });
        // Draws the current favorite state once before any click.
        setFavoriteDrawable(m_headerRightIcon, mMfpItem, mEntry);

        m_headerLeftIcon.setVisibility(View.VISIBLE);
        m_headerLeftIcon.setImageResource(R.drawable.ico_base_backarrow_01);
        // Back arrow pops the activity's fragment back stack, returning to the previous screen.
        m_headerLeftIcon.setOnClickListener(v -> getActivity().getSupportFragmentManager().popBackStack());

        m_fwdArrow.setVisibility(View.GONE);
        // With no entry the header is still wired, but the view is hidden and the early return
        // skips all code below that reads mEntry. The toast is shown only while attached, since
        // getString needs a host.
        if(mEntry == null) {
            if(isAdded()) {
                rootView.setVisibility(View.GONE);
                Toast.makeText(getActivity(), getString(R.string.error_no_contents), Toast.LENGTH_SHORT).show();
            }

            return rootView;
        }

        // Both cards contain views with the ids subTitle and subDescription, so each lookup is
        // scoped to its own card; the null checks skip a card whose layout lacks them.
        TextView measuresSubTitle = m_measuresCardView.findViewById(R.id.subTitle);
        TextView measuresSubDescription = m_measuresCardView.findViewById(R.id.subDescription);

        if(measuresSubTitle != null) {
            measuresSubTitle.setText(getString(R.string.corrective_measures));
        }
        if(measuresSubDescription != null) {
            // The measures card shows the entry's condition text.
            measuresSubDescription.setText(mEntry.getCondition());
        }

        TextView detailsSubTitle = m_detailsCardView.findViewById(R.id.subTitle);
        TextView detailsSubDescription = m_detailsCardView.findViewById(R.id.subDescription);

        if(detailsSubTitle != null) {
            detailsSubTitle.setText(getString(R.string.details));
        }
        if(detailsSubDescription != null) {
            // The details card shows the entry's date.
            detailsSubDescription.setText(mEntry.getDate());
        }

        // The list is shown only when details is non-null and has at least one element; an empty
        // list hides it.
        if(mEntry.getDetails() !=null && !mEntry.getDetails().isEmpty()) {
            m_RecycleView.setVisibility(View.VISIBLE);
            m_RecycleView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
            m_RecycleView.setItemAnimator(new DefaultItemAnimator());
            ReferenceRecyclerViewAdapter adapter = new ReferenceRecyclerViewAdapter(mEntry, mEntry.getDetails(), mListener);
            m_RecycleView.setAdapter(adapter);
        } else {
            m_RecycleView.setVisibility(View.GONE);
        }

        // The offline notice is visible exactly when isMfpSync() returns true.
        m_offlineMessage.setVisibility(mMfpItem.isMfpSync() ? View.VISIBLE : View.GONE);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-runs the title and description texts each time the fragment comes back to the
        // foreground.
        updateEntryCard();
    }

    private void updateEntryCard() {
        //title and description change
        m_headerTitle.setText(mEntry != null ? mEntry.getSummary() : "");
        m_category.setText(mEntry != null && mEntry.getCode() != null ? mEntry.getCode() : getString(R.string.preventive_measures));
        m_title.setText(mEntry != null ? mEntry.getSummary() : "");
        m_subtitle.setText(mEntry != null ? mEntry.getDescription() : "");
        // Lets the subtitle scroll its own text inside the card.
        m_subtitle.setMovementMethod(new ScrollingMovementMethod());
        m_subtitle.setOnTouchListener((v, event) -> {
            // Disallow the touch request for parent scroll on touch of child view
            v.getParent().requestDisallowInterceptTouchEvent(true);
            // Returning false leaves the event to the TextView, so its own scrolling still works.
            return false;
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears every menu item, so no option items are shown while this fragment is active.
        menu.clear();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that lacks either interface throws; ReferenceListener is checked
        // first.
        if (context instanceof ReferenceListener) {
            mListener = (ReferenceListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement ReferenceListener");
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
        // Both references are dropped, so the retained fragment keeps no hold on the old activity.
        mListener = null;
        mFavoritesListener = null;
    }
}
