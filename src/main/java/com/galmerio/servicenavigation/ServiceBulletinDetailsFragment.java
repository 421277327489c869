/*
 * Shows the detail page of one service bulletin for a chosen MFP. Both objects arrive as
 * Serializable arguments and are read back in onCreate, which also sends an analytics content
 * event. In onViewCreated they are written into views injected by ButterKnife. The header's right
 * icon toggles the bulletin's favorite state through FavoriteController, redraws itself and
 * notifies the host activity. A ReferenceRecyclerViewAdapter lists the bulletin's details and
 * reports reference clicks to the activity's ReferenceListener. onAttach requires the activity to
 * implement both listener interfaces.
 */
package com.galmerio.servicenavigation;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galmerio.servicenavigation.adapters.ReferenceRecyclerViewAdapter;
import com.galmerio.servicenavigation.model.MFPItem;
import com.galmerio.servicenavigation.model.SearchEntry;
import com.galmerio.servicenavigation.utils.FirebaseGoogleAnalytics;

/**
 * A fragment representing a single SearchEntry detail page.
 */
public class ServiceBulletinDetailsFragment extends BaseFragment {
    public static final String TAG = "ServiceBulletinDetailsFragment";
    // the fragment initialization parameters
    private static final String ARG_SERVICE_BULLETIN = "param1";
    /**
     * Bundle keys for the bulletin and the MFP item; onCreate reads both back with getSerializable
     * and casts them.
     */
    private static final String ARG_MFP = "param2";

    /**
     * Filled by ButterKnife.bind in onViewCreated and null before that call.
     */
    @BindView(R.id.headerLeftIcon)
    ImageView mBackButton;
    @BindView(R.id.headerTitle)
    TextView mHeaderTitle;
    @BindView(R.id.headerRightIcon)
    ImageView mFavoriteIcon;
    @BindView(R.id.offlineMessage)
    TextView mOfflineText;
    @BindView(R.id.category)
    TextView mCategoryText;
    @BindView(R.id.title)
    TextView mTitleText;
    @BindView(R.id.subtitle)
    TextView mSubTitleText;
    @BindView(R.id.rightIcon)
    ImageView mRightIcon;
    @BindView(R.id.measuresCardView)
    CardView mCorrectiveMeasuresView;
    @BindView(R.id.detailsCardView)
    CardView mDetailsView;
    @BindView(R.id.mRecyclerView)
    RecyclerView mReferencesRecyclerView;

    /**
     * Both come from the arguments, and onViewCreated dereferences them directly, so newInstance
     * must be given non-null values.
     */
    private SearchEntry mServiceBulletin;
    private MFPItem mMfpItem;

    /**
     * Host activity callbacks, set in onAttach.
     */
    private ReferenceListener mReferenceListener;
    private FavoriteController.FavoritesListener mFavoritesListener;

    public ServiceBulletinDetailsFragment() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param mfpItem the selected mfp item
     * @param entry   the selected service bulletin
     * @return A new instance of fragment ServiceBulletinDetailsFragment.
     */
    public static ServiceBulletinDetailsFragment newInstance(MFPItem mfpItem, SearchEntry entry) {
        ServiceBulletinDetailsFragment fragment = new ServiceBulletinDetailsFragment();
        // Arguments are set even for null inputs, so getArguments() in onCreate is never null for
        // instances built here.
        Bundle args = new Bundle();
        args.putSerializable(ARG_SERVICE_BULLETIN, entry);
        args.putSerializable(ARG_MFP, mfpItem);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mServiceBulletin = (SearchEntry) getArguments().getSerializable(ARG_SERVICE_BULLETIN);
            mMfpItem = (MFPItem) getArguments().getSerializable(ARG_MFP);

            //send Firebase Analytics content event.
            if (getActivity() != null) {
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("ServiceNaviPrefs", Context.MODE_PRIVATE);
                FirebaseGoogleAnalytics.sendAnalyticsEventContent(FirebaseAnalytics.getInstance(getActivity()), sharedPreferences, mServiceBulletin.getCode(),
                        mServiceBulletin.getSummary(), "", mServiceBulletin.getCategory(), mMfpItem.getMfpLabel());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated views are not bound yet; binding happens at the start of onViewCreated.
        return inflater.inflate(R.layout.fragment_search_entry_details, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before any @BindView field below is touched, since those fields are null until
        // now.
        ButterKnife.bind(this, view);

        // Set back/left icon
        mBackButton.setImageResource(R.drawable.ico_base_backarrow_01);
        mBackButton.setVisibility(View.VISIBLE);
        mBackButton.setOnClickListener(v -> getActivity().getSupportFragmentManager().popBackStack());

        // display the favorite icon
        mHeaderTitle.setText("");
        mFavoriteIcon.setVisibility(View.VISIBLE);
        // Draws the icon for the current favorite state before any click.
        setFavoriteDrawable(mFavoriteIcon, mMfpItem, mServiceBulletin);

        mFavoriteIcon.setOnClickListener(v -> {
            // Order: toggle the stored state first, then redraw the icon from it, then notify the
            // host activity.
            FavoriteController.toggleFavoriteEntry(mMfpItem, mServiceBulletin);
            setFavoriteDrawable(mFavoriteIcon, mMfpItem, mServiceBulletin);
            mFavoritesListener.onFavoritesChanged();
        });

        if (!mMfpItem.isMfpSync()) {
            // Hide the offline banner if the MFP is not synced.
            mOfflineText.setVisibility(View.GONE);
        }

        // The bulletin's code, summary and description fill the category, title and subtitle
        // slots.
        mCategoryText.setText(mServiceBulletin.getCode());
        mTitleText.setText(mServiceBulletin.getSummary());
        mSubTitleText.setText(mServiceBulletin.getDescription());
        mRightIcon.setVisibility(View.GONE);

        // Corrective measures card view
        TextView measureTitleText = mCorrectiveMeasuresView.findViewById(R.id.subTitle);
        measureTitleText.setText(R.string.corrective_measures);
        TextView measureDescriptionText = mCorrectiveMeasuresView.findViewById(R.id.subDescription);
        measureDescriptionText.setText(mServiceBulletin.getCondition());

        // Details Card View
        TextView detailsTitleText = mDetailsView.findViewById(R.id.subTitle);
        detailsTitleText.setText(R.string.details);
        TextView detailsDescriptionText = mDetailsView.findViewById(R.id.subDescription);
        // The details card shows the bulletin's date as its description.
        detailsDescriptionText.setText(mServiceBulletin.getDate());

        // Reference list
        mReferencesRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        mReferencesRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter receives the whole bulletin, its detail list and the activity's listener for
        // reference clicks.
        ReferenceRecyclerViewAdapter referenceRecyclerViewAdapter =
                new ReferenceRecyclerViewAdapter(mServiceBulletin,
                        mServiceBulletin.getDetails(), mReferenceListener);
        mReferencesRecyclerView.setAdapter(referenceRecyclerViewAdapter);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The listeners are checked in turn, so the FavoritesListener check is reached only when
        // ReferenceListener is implemented.
        if (context instanceof ReferenceListener) {
            mReferenceListener = (ReferenceListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement ReferenceListener");
        }

        if (context instanceof FavoriteController.FavoritesListener) {
            mFavoritesListener = (FavoriteController.FavoritesListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement FavoritesListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mReferenceListener = null;
    }

}
