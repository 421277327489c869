/*
 * Shows the app user guide as a vertical list, taking its entries from OnlineCacheController when
 * that cache holds any, or else clearing the guide folder and running GetAppUserGuideTask. The
 * task starts 190 ms after the view is created, together with a progress bar. Its callbacks fill
 * the list and save a non-empty result back to the cache, or show an error toast, and then dismiss
 * the progress bar. Taps on entries go to the host activity, which onAttach requires to implement
 * OnUserGuideFragmentInteractionListener. An optional back arrow pops the activity's fragment back
 * stack.
 */
package com.galmerio.servicenavigation;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galmerio.servicenavigation.adapters.AppUserGuideRecyclerViewAdapter;
import com.galmerio.servicenavigation.common.Globals;
import com.galmerio.servicenavigation.content.GetAppUserGuideTask;
import com.galmerio.servicenavigation.content.OnlineCacheController;
import com.galmerio.servicenavigation.model.AppUserGuideEntry;
import com.galmerio.servicenavigation.utils.Utils;

import java.util.List;

public class AppUserGuideFragment extends BaseFragment {

    // OnUserGuideFragmentInteractionListener
    public interface OnUserGuideFragmentInteractionListener {
        /**
         * Implemented by the host activity; onAttach stores it and every adapter this fragment
         * builds receives it.
         */
        void onSelectAppUserGuide(AppUserGuideEntry entry);
    }

    public interface OnSelectHelpListener {
        void OnSelectHelp();
    }

    // static string identifiers
    public static final String TAG = "AppUserGuideFragment";
    /**
     * Bundle key for the flag that onCreate reads back to decide whether the header's back arrow
     * is shown.
     */
    private static final String ARG_SHOW_BACK = "ARG_SHOW_BACK";

    // Bind views
    @BindView(R.id.mRecyclerView) RecyclerView m_RecycleView;
    @BindView(R.id.headerTitle) TextView mTitle;
    @BindView(R.id.headerLeftIcon) ImageView backButton;

    // class variables
    private Boolean showBack;
    /**
     * Set in onAttach from the host activity and cleared in onDetach.
     */
    private OnUserGuideFragmentInteractionListener mListener;
    /**
     * Host activity cast in onAttach; used for the guide folder path and for popping the back
     * stack.
     */
    private FragmentActivity mActivity;

    /**
     * Returns the flag read from the arguments, or null if the fragment was created without
     * arguments.
     */
    public Boolean isBackShowing(){
        return showBack;
    }

    public AppUserGuideFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance
     * of this fragment using the provided parameters.

     * @return A new instance of fragment AppUserGuideFragment.
     */
    public static AppUserGuideFragment newInstance(Boolean showbackbutton) {
        AppUserGuideFragment fragment = new AppUserGuideFragment();
        Bundle args = new Bundle();
        // Kept in the arguments bundle so the flag is still there when the framework recreates the
        // fragment through the empty constructor.
        args.putBoolean(ARG_SHOW_BACK, showbackbutton);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            showBack = getArguments().getBoolean(ARG_SHOW_BACK);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // bind views
        ButterKnife.bind(this, view);

        mTitle.setText(R.string.app_user_guide);

        // Set the list layout
        m_RecycleView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        m_RecycleView.setItemAnimator(new DefaultItemAnimator());

        // Check to see if we have a valid cache
        List<AppUserGuideEntry> cachedEntries = OnlineCacheController.getAppUserGuideCache();
        // A null cache and an empty cache both count as missing, so either one makes the task run
        // again.
        if(cachedEntries != null && !cachedEntries.isEmpty()){

            // Setup the adapter
            AppUserGuideRecyclerViewAdapter adapter = new AppUserGuideRecyclerViewAdapter(cachedEntries, mListener);
            m_RecycleView.setAdapter(adapter);

        } else {

            // The folder is cleaned only on this no-cache path; a cache hit leaves the guide
            // folder untouched.
            Utils.cleanFolder(Globals.getAppUserGuideFilePath(mActivity));

            // Create the task
            GetAppUserGuideTask task = new GetAppUserGuideTask(new GetAppUserGuideTask.GetAppUserGuideTaskListener() {

                @Override
                public void onGetAppUserGuideFinished(List<AppUserGuideEntry> entries) {

                    // An empty result is treated as a load error and is not cached, so the next
                    // time the view is created the task runs again.
                    if (entries.isEmpty()) {
                        // Without an activity no toast is shown, as on the failure path.
                        if (getActivity() != null) {
                            Toast.makeText(getContext(), R.string.error_unable_load_content, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Saving here makes later views of this fragment take the cache branch
                        // above instead of running the task.
                        OnlineCacheController.saveAppUserGuideCache(entries);
                        AppUserGuideRecyclerViewAdapter adapter = new AppUserGuideRecyclerViewAdapter(entries, mListener);
                        m_RecycleView.setAdapter(adapter);
                    }

                    // Runs after both branches, whether or not an activity is still attached.
                    dismissProgressBar();
                }

                @Override
                public void onGetAppUserGuideFailed() {
                    // Here the progress bar is dismissed and the toast shown only while an
                    // activity is attached.
                    if (getActivity() != null) {
                        dismissProgressBar();
                        Toast.makeText(getContext(), R.string.error_unable_load_content, Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Handler() binds to the calling thread's looper, here the main thread. The task start
            // and the progress bar both run 190 ms later, and not at all once the user has left.
            new Handler().postDelayed(() -> {
                if (getActivity() == null) {
                    return;
                }
                // Execute the task
                task.execute();
                showProgressBar(getActivity(), getString(R.string.searching));
            }, 190);
        }

        // True shows the back arrow, which pops the top entry of the activity's back stack;
        // otherwise the arrow is INVISIBLE, so it still keeps its space in the header.
        if(showBack){
            backButton.setImageResource(R.drawable.ico_base_backarrow_01);
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(v -> {
                mActivity.getSupportFragmentManager().popBackStack();
            });
        } else {
            backButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast comes before the listener check, so the host must be a FragmentActivity and
        // also implement the listener; any other context fails here with a ClassCastException.
        mActivity = (FragmentActivity) context;
        if (context instanceof OnUserGuideFragmentInteractionListener) {
            mListener = (OnUserGuideFragmentInteractionListener) context;
        } else {
            // Failing on attach surfaces a wrong host at once, not later when an entry is tapped.
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach the fragment no longer holds the activity as its listener.
        mListener = null;
    }


}
