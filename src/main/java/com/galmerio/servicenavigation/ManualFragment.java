/*
 * Shows the list of manual entries for one selected device item, taken either from a list passed
 * in the fragment arguments or, when that list is null or empty, from a GetManualsTask run for the
 * item. Both paths end in updateAdapter. For items whose sync flag is false it may store the
 * entries in the online cache, then keeps them in mList and installs a new adapter given the
 * host's OnManualListener. The fragment is retained across configuration changes. A task-running
 * flag is saved in the instance state so the progress bar can be shown again after the view is
 * recreated.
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
import com.galmerio.servicenavigation.adapters.ManualsRecyclerViewAdapter;
import com.galmerio.servicenavigation.common.Defines;
import com.galmerio.servicenavigation.content.GetManualsTask;
import com.galmerio.servicenavigation.content.OnlineCacheController;
import com.galmerio.servicenavigation.model.MFPItem;
import com.galmerio.servicenavigation.model.SearchEntry;
import com.galmerio.servicenavigation.utils.FirebaseGoogleAnalytics;

import java.io.Serializable;
import java.util.List;

public class ManualFragment extends BaseFragment
{
    public static String TAG = ManualFragment.class.getSimpleName();

    /**
     * A callback interface that all activities containing this fragment must
     * implement. This interface allows  activities to be notified of button
     * clicks.
     */
    public interface OnManualListener {
        /**
         * The host gets this listener only by way of the adapter built in updateAdapter.
         */
        void onManualEntryClicked(SearchEntry mItem);
    }

    /**
     * Set in onAttach from the host context and cleared in onDetach; an adapter built while it is
     * null receives null.
     */
    private OnManualListener mListener;

    /**
     * Entries currently shown, replaced on each updateAdapter call; because the instance is
     * retained, a recreated view reuses this list instead of running the task again.
     */
    private List<SearchEntry> mList;

    /**
     * Item whose manuals are listed; it supplies the task input, the cache key and the offline
     * flag, and must be non-null on both list paths since isMfpSync is called on it.
     */
    private MFPItem mMfpItem;

    /**
     * True from the task's onPreExecute until its onPostExecute; while it is true, onCreateView
     * starts no new task.
     */
    private boolean mIsTaskRunning = false;

    /**
     * Kept in a field so onPostExecute can hand it to sendFirebaseEvent to read its feature name.
     */
    GetManualsTask mGetManualsTask;

    @BindView(R.id.mRecyclerView)
    RecyclerView m_RecycleView;

    @BindView(R.id.headerTitle)
    TextView mTitle;

    @BindView(R.id.offlineMessage)
    TextView m_offlineMessage;

    @BindView(R.id.headerLeftIcon)
    ImageView backButton;

    /**
     * Create a new instance of this fragment
     * @param selectedMfp Item which will be displayed.
     * @return New instance of fragment
     */
    public static ManualFragment newInstance(MFPItem selectedMfp,
                                             List<SearchEntry> data) {

        ManualFragment fragment = new ManualFragment();
        Bundle args = new Bundle();
        // The cast to Serializable throws ClassCastException for a non-null List implementation
        // that is not serializable; a null list passes and later triggers the task path.
        args.putSerializable(Defines.ARG_CONTENT_LIST, (Serializable) data);
        args.putSerializable(Defines.ARG_SELECTED_MFP, selectedMfp);
        fragment.setArguments(args);
        return fragment;
    }

    public ManualFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Retain this fragment across configuration changes
        setRetainInstance(true);

        // Get list and item from arguments
        if (getArguments() != null) {

            // Unchecked cast of whatever newInstance stored, which may be null.
            mList = (List<SearchEntry>) getArguments().getSerializable(Defines.ARG_CONTENT_LIST);
            mMfpItem = (MFPItem) getArguments().getSerializable(Defines.ARG_SELECTED_MFP);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Only a recreated view has saved state; if the task was marked running when it was saved,
        // the progress bar is shown again.
        if (savedInstanceState != null)
        {
            mIsTaskRunning = savedInstanceState.getBoolean(Defines.ARG_STATE_TASK_RUNNING, false);
            if (mIsTaskRunning)
                showProgressBar(getActivity(), getString(R.string.searching));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_list, container, false);
        ButterKnife.bind(this, view);

        backButton.setImageResource(R.drawable.ico_base_backarrow_01);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(v ->
        {
            getActivity().getSupportFragmentManager().popBackStack();
        });

        // A null or empty list means nothing was passed in or loaded yet, so entries are requested
        // from the task; otherwise the known list is shown directly.
        if (mList == null || mList.isEmpty())
        {
            m_RecycleView.setLayoutManager(new LinearLayoutManager(view.getContext()));
            m_RecycleView.setItemAnimator(new DefaultItemAnimator());
            // Prevents a second task from starting while the flag says one is still running.
            if (!mIsTaskRunning)
            {
                mGetManualsTask = new GetManualsTask(mMfpItem, new GetManualsTask.GetManualsTaskListener()
                {
                    @Override
                    public void onPreExecute()
                    {
                        showProgressBar(getActivity(), getString(R.string.searching));
                        mIsTaskRunning = true;
                    }

                    @Override
                    public void onPostExecute(List<SearchEntry> searchList)
                    {
                        // The flag is cleared and the progress bar dismissed before the result is
                        // checked, so both happen on success and on failure alike.
                        mIsTaskRunning = false;
                        dismissProgressBar();

                        sendFirebaseEvent(mGetManualsTask);

                        // A null or empty result counts as a load failure; the toast appears only
                        // while the fragment is attached, because getActivity and getString need a
                        // host.
                        if (searchList != null && !searchList.isEmpty())
                        {
                            updateAdapter(searchList);
                        }
                        else if (isAdded())
                        {
                            Toast.makeText(getActivity(), getString(R.string.error_unable_load_content), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                mGetManualsTask.execute();
            }
        }
        else
        {
            m_RecycleView.setLayoutManager(new LinearLayoutManager(view.getContext()));
            m_RecycleView.setItemAnimator(new DefaultItemAnimator());
            updateAdapter(mList);
            // The offline notice is visible only when the item's sync flag is set.
            m_offlineMessage.setVisibility(mMfpItem.isMfpSync() ? View.VISIBLE : View.GONE);
        }

        return view;
    }

    /**
     * Sends the task's feature name to Firebase Analytics together with the app's shared
     * preferences; nothing is sent without an activity or with an empty name.
     */
    private void sendFirebaseEvent(GetManualsTask task)
    {
        String featureName = task.getmFeatureName();
        if (getActivity() != null && !featureName.isEmpty())
        {
            SharedPreferences pref = getActivity().getSharedPreferences("ServiceNaviPrefs", Context.MODE_PRIVATE);
            FirebaseGoogleAnalytics.sendAnalyticsEventFeature(FirebaseAnalytics.getInstance(getActivity()), pref, featureName);
        }
    }

    /**
     * For items not marked as synced, the list is added to the online cache under the "Manual"
     * kind only when no entry exists there yet; a fresh adapter then replaces any previous one.
     */
    private void updateAdapter(List<SearchEntry> searchList)
    {
        // cache data
        if (!mMfpItem.isMfpSync())
        {
            if (!OnlineCacheController.isItemExistingInOnlineCache(mMfpItem, "Manual", null))
                OnlineCacheController.addItemToOnlineCache(mMfpItem, "Manual", null, searchList);
        }

        mList = searchList;
        ManualsRecyclerViewAdapter adapter = new ManualsRecyclerViewAdapter(searchList, mListener);
        m_RecycleView.setAdapter(adapter);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Setting the title here restores it each time the fragment comes back to the foreground.
        if (mTitle != null)
        {
            mTitle.setText(getString(R.string.manual));
            mTitle.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        // When this callback runs, the menu is emptied so this screen shows no option items.
        menu.clear();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Lets onViewCreated decide after recreation whether the progress bar must reappear.
        outState.putBoolean(Defines.ARG_STATE_TASK_RUNNING, mIsTaskRunning);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity is the listener; any other host fails fast with a RuntimeException.
        if (context instanceof OnManualListener) {
            mListener = (OnManualListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnManualListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment keeps no reference to a detached activity.
        mListener = null;
    }
}
