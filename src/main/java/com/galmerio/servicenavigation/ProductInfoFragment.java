/*
 * Lists product-information entries for a selected device in a RecyclerView, using a ready list
 * from the arguments or fetching one with GetProductInfoTask. The instance is kept across
 * configuration changes. mIsTaskRunning, which is also saved in the instance state, stops a
 * rebuilt view from starting a second fetch and brings the progress bar back while one is running.
 * Every list shown goes through updateAdapter, which caches it for an unsynced device and keeps it
 * in mList for later views. Item clicks reach the host through OnProductInfoListener.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galmerio.servicenavigation.adapters.ProductInfoRecyclerViewAdapter;
import com.galmerio.servicenavigation.common.Defines;
import com.galmerio.servicenavigation.content.GetProductInfoTask;
import com.galmerio.servicenavigation.content.OnlineCacheController;
import com.galmerio.servicenavigation.model.MFPItem;
import com.galmerio.servicenavigation.model.SearchEntry;
import com.galmerio.servicenavigation.utils.FirebaseGoogleAnalytics;

import java.io.Serializable;
import java.util.List;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the
 * {@link OnProductInfoListener} interface.
 */
public class ProductInfoFragment extends BaseFragment {

    public static String TAG = "ProductInfoFragment";
    private OnProductInfoListener mListener;
    private MFPItem mMfpItem;
    private List<SearchEntry> mList;
    private ProductInfoRecyclerViewAdapter m_RecycleViewAdapter;

    /**
     * Set in the task's pre-execute callback and cleared in post-execute; onCreateView starts a
     * fetch only while it is false.
     */
    private boolean mIsTaskRunning = false;
    private GetProductInfoTask mGetProductInfoTask;

    @BindView(R.id.mRecyclerView)
    RecyclerView m_RecycleView;

    @BindView(R.id.headerTitle)
    TextView mTitle;

    @BindView(R.id.offlineMessage)
    TextView m_offlineMessage;

    @BindView(R.id.headerLeftIcon)
    ImageView backButton;

    public ProductInfoFragment() {
    }

    public static ProductInfoFragment newInstance(MFPItem mfpItem, List<SearchEntry> searchEntryList) {
        ProductInfoFragment fragment = new ProductInfoFragment();
        Bundle args = new Bundle();
        args.putSerializable(Defines.ARG_SELECTED_MFP, mfpItem);
        args.putSerializable(Defines.ARG_CONTENT_LIST, (Serializable) searchEntryList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps mList, mIsTaskRunning and the task reference through a
        // configuration change, so a rebuilt view can reuse them.
        setRetainInstance(true);
        if (getArguments() != null) {
            mMfpItem = (MFPItem) getArguments().getSerializable(Defines.ARG_SELECTED_MFP);
            // Whatever was stored under ARG_CONTENT_LIST; when it is null or empty, onCreateView
            // fetches instead.
            mList = (List<SearchEntry>) getArguments().getSerializable(Defines.ARG_CONTENT_LIST);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A first creation has nothing to restore. onCreateView has already run by this point, so
        // the restored flag only brings the progress bar back and does not decide whether a fetch
        // starts.
        if (savedInstanceState == null) {
            return;
        }
        //check if task is alive
        mIsTaskRunning = savedInstanceState.getBoolean(Defines.ARG_STATE_TASK_RUNNING, false);
        if (mIsTaskRunning) {
            showProgressBar(getActivity(), getString(R.string.searching));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        ButterKnife.bind(this, view);

        backButton.setImageResource(R.drawable.ico_base_backarrow_01);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(v -> getActivity().getSupportFragmentManager().popBackStack());

        //check cached list
        if (mList != null && !mList.isEmpty()) {
            Context context = view.getContext();
            m_RecycleView.setLayoutManager(new LinearLayoutManager(context));
            m_RecycleView.setItemAnimator(new DefaultItemAnimator());
            updateAdapter(mList);
            m_offlineMessage.setVisibility(mMfpItem.isMfpSync() ? View.VISIBLE : View.GONE);
        } else {
            m_RecycleView.setLayoutManager(new LinearLayoutManager(view.getContext()));
            m_RecycleView.setItemAnimator(new DefaultItemAnimator());
            // if task is not alive
            if (!mIsTaskRunning) {
                mGetProductInfoTask = new GetProductInfoTask(mMfpItem, new GetProductInfoTask.GetProductInfoTaskListener() {
                    @Override
                    public void onPreExecute() {
                        showProgressBar(getActivity(), getString(R.string.searching));
                        mIsTaskRunning = true;
                    }

                    @Override
                    public void onPostExecute(List<SearchEntry> list) {

                        dismissProgressBar();
                        mIsTaskRunning = false;
                        // The analytics event is sent whether or not the load returned entries.
                        sendFirebaseEvent();

                        if (list != null && !list.isEmpty()) {
                            updateAdapter(list);
                        } else {
                            // isAdded guards the toast, because the fragment may have left its
                            // activity before the task finished.
                            if (isAdded()) {
                                Toast.makeText(getActivity(), getString(R.string.error_unable_load_content), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
                //execute the task
                mGetProductInfoTask.execute(new Void[0]);
            }
        }
        return view;
    }

    private void sendFirebaseEvent() {
        if (getActivity() != null) {
            SharedPreferences prefs = getActivity().getSharedPreferences("ServiceNaviPrefs", Context.MODE_PRIVATE);
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
            FirebaseGoogleAnalytics.sendAnalyticsEventFeature(firebaseAnalytics, prefs, "Maintenance NAVI");
        }
    }

    /**
     * For an unsynced device, adds the list to the online cache under ProductInformation unless an
     * entry already exists, so an existing cached copy is never replaced here. mList then keeps
     * the list for later views. Each call builds a new adapter with the current listener, which is
     * null after onDetach.
     */
    private void updateAdapter(List<SearchEntry> list) {
        if (!mMfpItem.isMfpSync()) {
            if (!OnlineCacheController.isItemExistingInOnlineCache(mMfpItem,
                    "ProductInformation", null)) {
                //add to cache
                OnlineCacheController.addItemToOnlineCache(mMfpItem,
                        "ProductInformation", null, list);
            }
        }
        mList = list;

        m_RecycleViewAdapter = new ProductInfoRecyclerViewAdapter(list, mListener);
        m_RecycleView.setAdapter(m_RecycleViewAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // mTitle is bound in onCreateView; the check covers a resume without a bound view.
        if (mTitle != null) {
            mTitle.setText(getString(R.string.product_information));
            mTitle.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes every item from the menu passed in.
        menu.clear();
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // Saved so that onViewCreated can bring the progress bar back after recreation.
        state.putBoolean(Defines.ARG_STATE_TASK_RUNNING, mIsTaskRunning);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof OnProductInfoListener)) {
            throw new RuntimeException(activity.toString() + " must implement OnProductInfoListener");
        }
        mListener = (OnProductInfoListener) activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof OnProductInfoListener)) {
            throw new RuntimeException(context.toString() + " must implement OnProductInfoListener");
        }
        mListener = (OnProductInfoListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to a host it has left.
        mListener = null;
    }

    /**
     * The host's implementation is passed to every adapter built in updateAdapter.
     */
    public interface OnProductInfoListener {
        void onProductInfoEntryClicked(SearchEntry searchEntry);
    }
}
