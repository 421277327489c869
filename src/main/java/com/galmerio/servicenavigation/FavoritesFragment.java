/*
 * Lists one device's favourite SearchEntry items in a RecyclerView, in reverse order of the stored
 * list. newInstance puts the device and optional list into the arguments, and onCreate reads them
 * and retains the instance. onViewCreated then builds the adapter with a reversed copy and the
 * host's OnFavoriteListener. updateFavoritesList later swaps in a new list. The host activity must
 * implement OnFavoriteListener, which is handed to the adapter for delete and click events.
 */
package com.galmerio.servicenavigation;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galmerio.servicenavigation.adapters.FavoriteRecyclerViewAdapter;
import com.galmerio.servicenavigation.common.Defines;
import com.galmerio.servicenavigation.model.MFPItem;
import com.galmerio.servicenavigation.model.SearchEntry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FavoritesFragment extends BaseFragment {

    public static String TAG = FavoritesFragment.class.getSimpleName();

    /**
     * Filled by ButterKnife.bind in onViewCreated through FavoritesFragment_ViewBinding.
     */
    @BindView(R.id.headerLeftIcon)
    ImageView mBackButton;

    @BindView(R.id.headerTitle)
    TextView mTitle;

    @BindView(R.id.mRecyclerView)
    RecyclerView m_RecycleView;

    @BindView(R.id.offlineMessage)
    TextView m_offlineMessage;

    /**
     * Created in onViewCreated, so it is null before the view exists.
     */
    private FavoriteRecyclerViewAdapter m_RecycleViewAdapter;

    /**
     * onViewCreated reads isMfpSync from it, so the fragment must be created with a non-null item.
     */
    private MFPItem mMfpItem;
    /**
     * The caller's list in stored order. It is null when the one-argument newInstance was used,
     * and replaced by updateFavoritesList.
     */
    private List<SearchEntry> mList;

    /**
     * Set in onAttach and cleared in onDetach.
     */
    private OnFavoriteListener mListener;

    /**
     * Mandatory constructor for instantiating the FavoritesFragment
     */
    public FavoritesFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of this fragment using the provided parameters
     *
     * @return A new instance of fragment FavoritesFragment.
     */
    public static FavoritesFragment newInstance(MFPItem mfpItem) {
        // Passes no list, so the screen opens empty until updateFavoritesList is called.
        FavoritesFragment fragment = new FavoritesFragment();
        Bundle args = new Bundle();
        args.putSerializable(Defines.ARG_SELECTED_MFP, mfpItem);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Use this factory method to create a new instance of this fragment using the provided parameters
     *
     * @param mfpItem selected mfp
     * @param list favorite list
     * @return A new instance of fragment FavoritesFragment
     */
    public static FavoritesFragment newInstance(MFPItem mfpItem, List<SearchEntry> list) {
        FavoritesFragment fragment = new FavoritesFragment();
        Bundle args = new Bundle();
        args.putSerializable(Defines.ARG_SELECTED_MFP, mfpItem);
        // The cast throws ClassCastException if the list's class is not Serializable.
        args.putSerializable(Defines.ARG_FAVORITES_LIST, (Serializable) list);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps these fields across configuration changes instead of reading
        // the arguments again.
        setRetainInstance(true);
        if (getArguments() != null) {
            mMfpItem = (MFPItem) getArguments().getSerializable(Defines.ARG_SELECTED_MFP);
            // Unchecked cast, and null when the arguments hold no list.
            mList = (List<SearchEntry>) getArguments().getSerializable(Defines.ARG_FAVORITES_LIST);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_favorites, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Shows a reversed copy of mList, so the stored favourites keep their order; a null mList
        // shows an empty list.
        List<SearchEntry> shownList = mList != null ? new ArrayList<>(mList) : new ArrayList<>();
        Collections.reverse(shownList);
        // Set the adapter
        m_RecycleView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        m_RecycleView.setItemAnimator(new DefaultItemAnimator());
        m_RecycleViewAdapter = new FavoriteRecyclerViewAdapter(mMfpItem, shownList, mListener);
        m_RecycleView.setAdapter(m_RecycleViewAdapter);
        // The offline message shows only when the device reports isMfpSync as true.
        m_offlineMessage.setVisibility(mMfpItem.isMfpSync() ? View.VISIBLE : View.GONE);


        mBackButton.setImageResource(R.drawable.ico_base_backarrow_01);
        mBackButton.setVisibility(View.VISIBLE);
        mBackButton.setOnClickListener(view1 -> getActivity().getSupportFragmentManager().popBackStack());
    }

    /**
     * Shows a reversed copy of the caller's list. Call only after onViewCreated, since the adapter
     * is created there.
     */
    void updateFavoritesList(List<SearchEntry> list) {
        // Reversing a copy leaves the caller's list and mList in their original order.
        List<SearchEntry> shownList = new ArrayList<>(list);
        Collections.reverse(shownList);
        this.mList = list;
        m_RecycleViewAdapter.setItems(shownList);
        m_RecycleViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The guard skips the title while views are not bound.
        if (mTitle != null) {
            mTitle.setText(getString(R.string.favorites));
            mTitle.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears every menu item while this screen is shown.
        menu.clear();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement OnFavoriteListener fails at once with a
        // RuntimeException.
        if (context instanceof OnFavoriteListener) {
            mListener = (OnFavoriteListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFavoriteListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the fragment's reference to the activity after detach.
        mListener = null;
    }

    /**
     * Implemented by the host activity to handle deleting and opening an entry from the list.
     */
    public interface OnFavoriteListener {
        void onFavoriteEntryDeleted(SearchEntry item);
        void onFavoriteEntryClicked(SearchEntry item);
    }

}
