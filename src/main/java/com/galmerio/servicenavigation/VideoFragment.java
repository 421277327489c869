/*
 * Lists the video entries for one MFP item. If the arguments already carry a non-empty list, it is
 * shown directly. Otherwise GetVideosTask loads the list while a progress bar is shown, and the
 * result goes to the adapter, or a toast appears if the result is empty. mIsTaskRunning is true
 * while a load runs; it is saved in onSaveInstanceState and restored in onViewCreated to show the
 * progress bar again. Because the instance is retained, the field also keeps onCreateView from
 * starting a second load while one is running. Each list shown also passes through updateAdapter,
 * which may add it to the online cache.
 */
package com.galmerio.servicenavigation;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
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
import com.galmerio.servicenavigation.adapters.VideosRecyclerViewAdapter;
import com.galmerio.servicenavigation.common.Defines;
import com.galmerio.servicenavigation.content.GetVideosTask;
import com.galmerio.servicenavigation.content.OnlineCacheController;
import com.galmerio.servicenavigation.model.MFPItem;
import com.galmerio.servicenavigation.model.SearchEntry;
import com.galmerio.servicenavigation.utils.FirebaseGoogleAnalytics;

import java.io.Serializable;
import java.util.List;

/**
 * A {@link BaseFragment} subclass.
 * Activities that use this fragment must implement
 * the {@link OnVideoListener} interface
 * to handle interaction events.
 */

public class VideoFragment extends BaseFragment {
    public static String TAG = VideoFragment.class.getSimpleName();

    /**
     * Implemented by the host activity and handed to the list adapter, which receives the entry
     * that was tapped.
     */
    public interface OnVideoListener {
        void onVideoEntryClicked(SearchEntry entry);
    }

    @BindView(R.id.mRecyclerView) RecyclerView m_RecycleView;
    @BindView(R.id.headerTitle) TextView mTitle;
    @BindView(R.id.offlineMessage) TextView m_offlineMessage;
    @BindView(R.id.headerLeftIcon) ImageView backButton;

    /**
     * A new adapter replaces this one on every updateAdapter call.
     */
    private VideosRecyclerViewAdapter m_RecycleViewAdapter;
    private OnVideoListener mListener;
    private MFPItem mMfpItem;
    /**
     * The load task, created only when no list came in the arguments.
     */
    private GetVideosTask mGetVideosTask;
    /**
     * Set in the task's onPreExecute and cleared in its onPostExecute.
     */
    private boolean mIsTaskRunning = false;
    /**
     * Starts as the argument list and is replaced by each list passed to updateAdapter.
     */
    private List<SearchEntry> mList;

    public VideoFragment() {
        // Required empty public constructor
    }

    /**
     * The list is cast to Serializable, so it must be a serializable List implementation, such as
     * ArrayList; otherwise the cast throws ClassCastException.
     */
    public static VideoFragment newInstance (MFPItem mfp, List<SearchEntry> list) {
        VideoFragment fragment = new VideoFragment();
        Bundle args = new Bundle();
        args.putSerializable(Defines.ARG_SELECTED_MFP,mfp);
        args.putSerializable(Defines.ARG_CONTENT_LIST, (Serializable)list);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained, so mList and mIsTaskRunning survive a configuration change along with the
        // running task.
        setRetainInstance(true);
        if (getArguments() != null) {
            mMfpItem = (MFPItem)getArguments().getSerializable(Defines.ARG_SELECTED_MFP);
            mList = (List)getArguments().getSerializable(Defines.ARG_CONTENT_LIST);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // After re-creation with a load still marked as running, the progress bar is shown again,
        // because the old one belonged to the destroyed view.
        if (savedInstanceState != null) {
            // Check if task is currently running
            mIsTaskRunning = savedInstanceState.getBoolean(Defines.ARG_STATE_TASK_RUNNING, false);
            if (mIsTaskRunning) {
                showProgressBar(getActivity(), getString(R.string.searching));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_list, container, false);
        ButterKnife.bind(this, rootView);

        backButton.setImageResource(R.drawable.ico_base_backarrow_01);
        backButton.setVisibility(ImageView.VISIBLE);

        backButton.setOnClickListener((view) -> {
            getActivity().getSupportFragmentManager().popBackStack();
        });

        // There are three cases: a non-empty list is shown at once; no list and no load running
        // starts the task; no list while a load runs does nothing and waits for its onPostExecute.
        if(mList != null && !mList.isEmpty()) {
            m_RecycleView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
            m_RecycleView.setItemAnimator(new DefaultItemAnimator());
            updateAdapter(mList);

            // The offline message is set only on this path, based on the item's isMfpSync().
            m_offlineMessage.setVisibility(mMfpItem.isMfpSync() ? View.VISIBLE : View.GONE);
        } else if (!mIsTaskRunning) {
            mGetVideosTask = new GetVideosTask(mMfpItem, new GetVideosTask.GetVideosTaskListener() {
                @Override
                public void onPreExecute() {
                    showProgressBar(getActivity(), getString(R.string.searching));
                    mIsTaskRunning = true;
                }

                @Override
                public void onPostExecute(List<SearchEntry> list) {
                    dismissProgressBar();
                    mIsTaskRunning = false;

                    // The analytics event is sent after every load, whether it returned entries or
                    // not.
                    sendFirebaseEvent();

                    if(list != null && !list.isEmpty()) {
                        updateAdapter(list);
                    } else {
                        // getString throws on a fragment that is not added, so the error toast is
                        // skipped in that case.
                        if(isAdded()) {
                            Toast.makeText(getActivity(), getString(R.string.error_unable_load_content), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            mGetVideosTask.execute();
        }

        return rootView;
    }

    /**
     * Sends a feature event labelled "Maintenance NAVI", only while attached to an activity.
     */
    private void sendFirebaseEvent() {
        if (getActivity() != null) {
            SharedPreferences prefs = getActivity().getSharedPreferences("ServiceNaviPrefs", Context.MODE_PRIVATE);
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
            FirebaseGoogleAnalytics.sendAnalyticsEventFeature(firebaseAnalytics, prefs, "Maintenance NAVI");
        }
    }

    /**
     * Example: an item whose isMfpSync() is false and that has no "Video" entry in the online
     * cache gets this list stored under "Video". A synced item, or one already cached, is left
     * unchanged. Then the list is kept in mList and shown through a new adapter.
     */
    private void updateAdapter(List<SearchEntry> list) {
        //update MFP online cache
        if(!mMfpItem.isMfpSync() && !OnlineCacheController.isItemExistingInOnlineCache(mMfpItem, "Video", null) ) {
            OnlineCacheController.addItemToOnlineCache(mMfpItem, "Video", null, list);
        }

        mList = list;
        m_RecycleViewAdapter = new VideosRecyclerViewAdapter(list, mListener);
        m_RecycleView.setAdapter(m_RecycleViewAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        // mTitle may be null if the view is not bound, so the title is only set when it exists.
        if(mTitle != null) {
            mTitle.setText(getString(R.string.video));
            mTitle.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // When the menu is built, this removes every item that others added, so none show on this
        // screen.
        menu.clear();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        //Add your data to bundle
        outState.putBoolean(Defines.ARG_STATE_TASK_RUNNING, mIsTaskRunning);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement OnVideoListener throws at once.
        if (context instanceof OnVideoListener) {
            mListener = (OnVideoListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnVideoListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared here, so the adapter built later holds whatever listener is current at that
        // time.
        mListener = null;
    }

}
