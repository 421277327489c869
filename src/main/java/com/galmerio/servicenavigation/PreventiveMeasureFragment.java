/*
 * Lists the preventive measures of one MFPItem. A non-empty list given to newInstance is shown at
 * once; otherwise onCreateView starts GetPreventiveMeasuresTask, whose callbacks show and dismiss
 * a progress bar, send an analytics event and fill the list. updateAdapter stores loaded entries
 * in the online cache for items that are not synced and builds the adapter, which hands clicks to
 * the host's OnPreventiveMeasureListener. mIsTaskRunning is saved with the instance state so a
 * rebuilt view can show the progress bar again.
 */
package com.galmerio.servicenavigation;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galmerio.servicenavigation.adapters.PreventiveMeasuresViewAdapter;
import com.galmerio.servicenavigation.common.Defines;
import com.galmerio.servicenavigation.content.GetPreventiveMeasuresTask;
import com.galmerio.servicenavigation.content.OnlineCacheController;
import com.galmerio.servicenavigation.model.MFPItem;
import com.galmerio.servicenavigation.model.SearchEntry;
import com.galmerio.servicenavigation.utils.FirebaseGoogleAnalytics;

import java.io.Serializable;
import java.util.List;

/*
 *   PreventiveMeasureFragment.java
 *   Displays preventive measures in a list
 */
public class PreventiveMeasureFragment extends BaseFragment {
    public static String TAG = PreventiveMeasureFragment.class.getSimpleName();

    @BindView(R.id.mRecyclerView)
    RecyclerView m_RecycleView;

    @BindView(R.id.headerTitle)
    TextView mTitle;

    @BindView(R.id.offlineMessage)
    TextView m_offlineMessage;

    private MFPItem mMfpItem;
    /**
     * Starts as the list from the arguments and is replaced by each call to updateAdapter.
     */
    private List<SearchEntry> mList;

    private PreventiveMeasuresViewAdapter m_RecycleViewAdapter;

    private GetPreventiveMeasuresTask mPreventiveMeasuresTask;
    /**
     * True from onPreExecute until onPostExecute; onCreateView checks it so a second task is not
     * started while one runs.
     */
    private boolean mIsTaskRunning = false;
    private OnPreventiveMeasureListener mListener;

    public PreventiveMeasureFragment() {
    }

    /**
     * The cast compiles for any List, but putSerializable needs a Serializable instance; an
     * ArrayList qualifies, while a list type that is not Serializable throws ClassCastException
     * here.
     */
    public static PreventiveMeasureFragment newInstance(MFPItem mfpItem, List<SearchEntry> preventiveMeasures) {
        PreventiveMeasureFragment fragment = new PreventiveMeasureFragment();
        Bundle args = new Bundle();

        args.putSerializable(Defines.ARG_SELECTED_MFP, mfpItem);
        args.putSerializable(Defines.ARG_CONTENT_LIST, (Serializable) preventiveMeasures);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps mList, mIsTaskRunning and the running task across
        // configuration changes.
        super.setRetainInstance(true);

        if (getArguments() != null) {
            mMfpItem = (MFPItem) getArguments().getSerializable(Defines.ARG_SELECTED_MFP);
            // Unchecked cast: the stored list is assumed to hold only SearchEntry objects.
            mList = (List<SearchEntry>) getArguments().getSerializable(Defines.ARG_CONTENT_LIST);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The progress bar is shown again only when the saved state says a task was still running.
        if (savedInstanceState != null) {
            mIsTaskRunning = savedInstanceState.getBoolean(Defines.ARG_STATE_TASK_RUNNING, false);
            if (mIsTaskRunning) {
                showProgressBar(getActivity(), getString(R.string.searching));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_list, container, false);
        ButterKnife.bind(this, rootView);

        // A null or empty list means there is nothing to show yet, so the entries are fetched.
        if (mList == null || mList.isEmpty()) {
            if (!mIsTaskRunning) {
                mPreventiveMeasuresTask = new GetPreventiveMeasuresTask(mMfpItem, new GetPreventiveMeasuresTask.GetPreventiveMeasuresTaskListener() {

                    @Override
                    public void onPreExecute() {
                        showProgressBar(getActivity(), getString(R.string.searching));
                        // Set only once the task is really starting, so the flag matches what the
                        // progress bar shows.
                        mIsTaskRunning = true;
                    }

                    @Override
                    public void onPostExecute(List<SearchEntry> contents) {
                        dismissProgressBar();
                        mIsTaskRunning = false;
                        // Sent after every finished load, whether or not it returned any content.
                        sendFirebaseEvent();
                        // On a null or empty result the list stays as it was; the toast is shown
                        // only while attached, since getString needs a host.
                        if (contents == null || contents.isEmpty()) {
                            if (PreventiveMeasureFragment.this.isAdded()) {
                                Toast.makeText(getActivity(), getString(R.string.error_unable_load_content), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Populating the adapter
                            updateAdapter(contents);
                        }
                    }
                });
                // Runs in the background; results come back only through the listener above.
                mPreventiveMeasuresTask.execute();
            }
        } else {
            m_RecycleView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
            m_RecycleView.setItemAnimator(new DefaultItemAnimator());
            updateAdapter(mList);

            // The offline notice is updated only on this branch, where the list came from the
            // arguments.
            m_offlineMessage.setVisibility(mMfpItem.isMfpSync() ? View.VISIBLE : View.GONE);
        }

        return rootView;
    }

    /**
     * getActivity is null after detach, so a late callback sends no event.
     */
    private void sendFirebaseEvent() {
        if (getActivity() != null) {
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("ServiceNaviPrefs", Context.MODE_PRIVATE);
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
            FirebaseGoogleAnalytics.sendAnalyticsEventFeature(mFirebaseAnalytics, sharedPreferences, "Maintenance NAVI");
        }
    }

    /**
     * For a non-synced item, the first load stores the entries in the online cache under the key
     * PreventiveMeasures; later calls with the same item find it there and skip the add. Items
     * whose isMfpSync() returns true are never cached here.
     */
    private void updateAdapter(List<SearchEntry> entries) {
        // update the cached items based on the given entries
        if (!mMfpItem.isMfpSync()) {
            // add this preventive measures content to online cache,
            // but only if it hasn't been added before
            if (!OnlineCacheController.isItemExistingInOnlineCache(mMfpItem, "PreventiveMeasures", null)) {
                OnlineCacheController.addItemToOnlineCache(mMfpItem,
                        "PreventiveMeasures", null, entries);
            }
        }

        // update this fragment's list
        mList = entries;

        // Populate/update the adapter
        m_RecycleViewAdapter = new PreventiveMeasuresViewAdapter(entries, mListener);
        // Each call builds a fresh adapter and replaces the previous one.
        m_RecycleView.setAdapter(m_RecycleViewAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // title
        if (mTitle != null) {
            // Title
            mTitle.setText(getString(R.string.preventive_measures));
            // The header title is reset and centered on every resume.
            mTitle.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears every menu item, so no option items show for this list.
        menu.clear();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onViewCreated to decide whether to show the progress bar.
        outState.putBoolean(Defines.ARG_STATE_TASK_RUNNING, mIsTaskRunning);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof OnPreventiveMeasureListener) {
            mListener = (OnPreventiveMeasureListener) activity;
        } else {
            throw new RuntimeException(activity.toString() + " must implement OnPreventiveMeasureListener");
        }
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        if (context instanceof OnPreventiveMeasureListener) {
            mListener = (OnPreventiveMeasureListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnPreventiveMeasureListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the retained fragment keeps no hold on the old activity.
        mListener = null;
    }

    /**
     * The host activity implements this to receive the SearchEntry that was tapped; it reaches the
     * adapter through mListener.
     */
    public interface OnPreventiveMeasureListener {
        void onPreventiveMeasureEntryClicked(SearchEntry item);
    }
}
