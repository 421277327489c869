/*
 * Shows the service bulletins for one MFP item, taken from one of three sources in order of
 * preference. When the item reports it is synced, the list comes from the local vault and an
 * offline notice is shown. Otherwise a list held in OnlineCacheController under
 * "serviceBulletinModel" is reused, and only when none is cached does GetServiceBulletinTask fetch
 * from the server after a short delay. The task filters entries by access tag and locale in the
 * background and reports back on the main thread through its listener, which caches a non-empty
 * result. Every successful source ends in updateBulletinList, which sorts the entries and installs
 * a fresh adapter wired to the host activity's listener.
 */
package com.galmerio.servicenavigation;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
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

import com.galmerio.servicenavigation.adapters.ServiceBulletinRecyclerViewAdapter;
import com.galmerio.servicenavigation.common.Defines;
import com.galmerio.servicenavigation.content.ContentController;
import com.galmerio.servicenavigation.content.OnlineCacheController;
import com.galmerio.servicenavigation.content.OnlineCacheEntry;
import com.galmerio.servicenavigation.model.MFPItem;
import com.galmerio.servicenavigation.model.SearchEntry;
import com.galmerio.servicenavigation.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnServiceBulletinFragmentInteractionListener}
 * interface.
 */
public class ServiceBulletinFragment extends BaseFragment {

    public static final String TAG = "ServiceBulletinFragment";

    @BindView(R.id.mRecyclerView)
    RecyclerView m_RecycleView;
    @BindView(R.id.headerTitle)
    TextView mTitle;
    @BindView(R.id.headerLeftIcon)
    ImageView backButton;
    @BindView(R.id.offlineMessage)
    TextView mOfflineMessage;

    /**
     * Bundle key under which newInstance stores the MFP item and onCreate reads it back.
     */
    private static final String ARG_MFP = "param2";

    private MFPItem mMfpItem;
    /**
     * Taken from the item in onCreate; stays null when there are no arguments or no item.
     */
    private String mSpaceID;

    /**
     * Set in onAttach, cleared in onDetach, and handed to each adapter so a tapped bulletin
     * reaches the host activity.
     */
    private OnServiceBulletinFragmentInteractionListener mListener;

    /**
     * Created only on the server path, so it is null on the vault and cache paths and
     * onDestroyView checks it first.
     */
    private Handler mHandler;

    public ServiceBulletinFragment() {
    }

    public static ServiceBulletinFragment newInstance(MFPItem item) {
        ServiceBulletinFragment fragment = new ServiceBulletinFragment();
        Bundle args = new Bundle();
        // The item is stored as Serializable, so it comes back from the arguments whenever the
        // fragment is recreated.
        args.putSerializable(ARG_MFP, item);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance, and with it mMfpItem, mSpaceID and mHandler, outlives configuration
        // changes, but the view is still rebuilt, so onViewCreated runs again each time.
        setRetainInstance(true);

        if (getArguments() != null) {
            mMfpItem = (MFPItem) getArguments().getSerializable(ARG_MFP);
            if (mMfpItem != null) {
                mSpaceID = mMfpItem.getSpaceId();
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before any bound view field below is used; it fills the four @BindView fields
        // from the inflated layout.
        ButterKnife.bind(this, view);

        mTitle.setText(R.string.service_bulletin);
        backButton.setImageResource(R.drawable.ico_base_backarrow_01);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(view1 -> getActivity().getSupportFragmentManager().popBackStack());

        m_RecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        m_RecycleView.setItemAnimator(new DefaultItemAnimator());

        //check if the MFP is synced; if it is, load the list from the local vault
        if (mMfpItem.isMfpSync()) {

            mOfflineMessage.setVisibility(View.VISIBLE);
            ArrayList<SearchEntry> localBulletinList = ContentController.getServiceBulletinListFromVault(getActivity(), mSpaceID);
            // An empty vault list only shows a toast and leaves the RecyclerView without an
            // adapter.
            if (localBulletinList.isEmpty()) {
                Toast.makeText(getActivity(), R.string.error_unable_load_content, Toast.LENGTH_SHORT).show();
            } else
                updateBulletinList(localBulletinList);
        } else {

            mOfflineMessage.setVisibility(View.GONE);
            // check to see if the searchList is in the OnlineCacheController
            OnlineCacheEntry cacheEntry = OnlineCacheController.getItemFromOnlineCache(mMfpItem, "serviceBulletinModel", null);
            if (cacheEntry != null) {
                // list exists, just load the result list
                updateBulletinList(cacheEntry.getSearchList());
            } else {

                // The access-control tag read here becomes the prefix the task matches against
                // each entry, falling back to an empty string when none is stored.
                SharedPreferences preferences = getActivity().getSharedPreferences("ServiceNaviPrefs", Context.MODE_PRIVATE);

                GetServiceBulletinTask getServiceBulletinTask = new GetServiceBulletinTask(mSpaceID, preferences.getString(Defines.PREFS_ACCESS_CONTROL_TAG, ""),
                        Utils.getLocaleTag(), new GetServiceBulletinTask.GetServiceBulletinTaskListener() {
                    @Override
                    public void onGetServiceBulletin(ArrayList<SearchEntry> serviceBulletinList) {
                        // The result can arrive after the fragment has been detached; with no
                        // activity it is dropped before any view or cache is touched.
                        if (getActivity() == null) {
                            return;
                        }

                        // An empty but successful result is not cached, so the next visit asks the
                        // server again.
                        if (serviceBulletinList.isEmpty()) {
                            Toast.makeText(getActivity(), R.string.error_no_contents, Toast.LENGTH_SHORT).show();

                        } else {

                            // when receiving the search result, add it to the OnlineCacheController
                            OnlineCacheController.addItemToOnlineCache(mMfpItem, "serviceBulletinModel", null, serviceBulletinList);
                            updateBulletinList(serviceBulletinList);
                        }
                        // Reached for empty and non-empty results alike, so the progress bar shown
                        // when the task started is always closed.
                        dismissProgressBar();
                    }

                    @Override
                    public void onGetServiceBulletinFailed() {
                        if (getActivity() == null) {
                            return;
                        }

                        Toast.makeText(getActivity(), R.string.error_unable_load_content, Toast.LENGTH_SHORT).show();
                        dismissProgressBar();
                    }

                });

                mHandler = new Handler();
                // The task starts 190 ms after the view is created, and the progress bar appears
                // in the same runnable, so removing callbacks in onDestroyView cancels both if the
                // view goes first.
                mHandler.postDelayed(() -> {
                    getServiceBulletinTask.execute();
                    showProgressBar(getActivity(), getString(R.string.searching));
                }, 190L);


            }
        }
    }

    @Override
    public void onDestroyView() {
        // onViewCreated posts the delayed start again when the view is recreated.
        if (mHandler != null) {
            // Passing null drops every pending runnable on this handler, so no task starts for a
            // view that is gone; a task already running is not cancelled and relies on the
            // getActivity() checks in its listener.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface fails here at attach time rather than later
        // on a tap.
        if (context instanceof OnServiceBulletinFragmentInteractionListener) {
            mListener = (OnServiceBulletinFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    private void updateBulletinList(List<SearchEntry> searchEntries) {

        // newest code first
        Collections.sort(searchEntries, (o1, o2) -> o2.getCode().compareTo(o1.getCode()));

        // A new adapter on every call replaces any list shown before.
        m_RecycleView.setAdapter(new ServiceBulletinRecyclerViewAdapter(searchEntries, mListener));
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnServiceBulletinFragmentInteractionListener {

        /**
         * Selecting a Service Bulletin
         */
        void onSelectServiceBulletin(SearchEntry item);
    }

    /**
     * Fetches the space's bulletins off the main thread and keeps only those whose sc field grants
     * the given access tag either the given locale or all locales.
     */
    public static class GetServiceBulletinTask extends AsyncTask<Void, Void, Integer> {

        /**
         * Status codes passed from doInBackground to onPostExecute.
         */
        private final static int RES_SUCCESS = 0;
        private final static int RES_ERROR = 1;

        private String mSpaceID;
        private String mAccessTag;
        private String mLocaleTag;
        private ArrayList<SearchEntry> mServiceBulletinList;
        private GetServiceBulletinTaskListener mListener;

        GetServiceBulletinTask(String spaceID, String accessTag, String langTag, GetServiceBulletinTaskListener listener) {
            mSpaceID = spaceID;
            mListener = listener;
            mAccessTag = accessTag;
            mLocaleTag = langTag;
        }

        @Override
        protected Integer doInBackground(Void... args) {
            // Starts as an error so that any exception thrown before the loop finishes leaves the
            // failure status.
            int status = RES_ERROR;

            try {
                // A fresh list each run means a successful run always delivers a non-null list,
                // empty when nothing matches.
                mServiceBulletinList = new ArrayList<>();

                List<SearchEntry> list = ContentController.getServiceBulletinListFromServer(mSpaceID);

                for (SearchEntry entry : list) {
                    // The sc value is split on ';' into tokens; with access tag "A" and locale
                    // "ja", sc "A:en;A:ja" matches on "A:ja", while "B:all" matches neither test.
                    List<String> languageConstraint = Arrays.asList(entry.getSc().split(";"));
                    if (languageConstraint.contains(mAccessTag + ":" + mLocaleTag) ||
                            languageConstraint.contains(mAccessTag + ":all")) {
                        mServiceBulletinList.add(entry);
                    }

                }
                status = RES_SUCCESS;
            } catch (Exception e) {
                status = RES_ERROR;
            }

            return status;
        }

        @Override
        protected void onPostExecute(Integer status) {
            super.onPostExecute(status);

            // Runs on the main thread, so the listener may touch views directly.
            if (status == RES_SUCCESS) {
                mListener.onGetServiceBulletin(mServiceBulletinList);
            } else {
                mListener.onGetServiceBulletinFailed();
            }
        }

        public interface GetServiceBulletinTaskListener {
            void onGetServiceBulletin(ArrayList<SearchEntry> scpBulletinList);

            void onGetServiceBulletinFailed();
        }
    }

}
