/*
 * Implements a search screen for one selected MFP item: the user types a query, the code runs it
 * against that item's service content, scores and sorts the matches, and shows them in a
 * RecyclerView. Arguments from newInstance are read in onCreate, and onCreateView wires the views;
 * if keywords were passed, it starts a search at once. startSearch takes one of two routes
 * depending on isMfpSync: an RxJava pipeline over Vault content filtered by searchKeyWordsInList,
 * or a SearchContentsTask. Both routes end in sortSearchList and then updateAdapters. mList,
 * mIsTaskRunning and mIsSearchEntered are shared across these callbacks, and the host activity
 * must implement OnSearchListener.
 */
package com.galmerio.servicenavigation;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.contentful.vault.Vault;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galmerio.servicenavigation.adapters.SearchRecyclerViewAdapter;
import com.galmerio.servicenavigation.common.Defines;
import com.galmerio.servicenavigation.content.ContentController;
import com.galmerio.servicenavigation.content.ContentExtensionController;
import com.galmerio.servicenavigation.content.OnlineCacheController;
import com.galmerio.servicenavigation.content.SearchContentsTask;
import com.galmerio.servicenavigation.model.MFPItem;
import com.galmerio.servicenavigation.model.ReferenceAsset;
import com.galmerio.servicenavigation.model.Resolution;
import com.galmerio.servicenavigation.model.SearchEntry;
import com.galmerio.servicenavigation.utils.FirebaseGoogleAnalytics;
import com.galmerio.servicenavigation.utils.Utils;
import com.galmerio.servicenavigation.vault.ContentExtension;
import com.galmerio.servicenavigation.vault.MainModel;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * Needs an MFPItem in its arguments, since onCreateView and startSearch dereference mMfpItem
 * without a null check, and needs a host activity that implements OnSearchListener, or onAttach
 * throws.
 */
public class SearchFragment extends BaseFragment {
    public static String TAG = "SearchFragment";

    @BindView(R.id.headerLeftIcon)
    ImageView backButton;

    @BindView(R.id.clearButton)
    ImageView m_clearIcon;

    @BindView(R.id.mRecyclerView)
    RecyclerView m_RecycleView;
    /**
     * Replaced by a new adapter on every call to updateAdapters rather than updated in place.
     */
    private SearchRecyclerViewAdapter m_RecycleViewAdapter;

    @BindView(R.id.search_bar)
    EditText m_searchText;

    @BindView(R.id.offlineMessage)
    TextView m_offlineMessage;

    private MFPItem mMfpItem;
    /**
     * Current result list, written by searchVaultContents, sortSearchList, updateAdapters and the
     * task callback. onResume hands it to updateAdapters, so it is still null there if no search
     * has finished yet.
     */
    private List<SearchEntry> mList;

    private SearchContentsTask m_searchTask;

    /**
     * Query to run when the view is built. It is set from the arguments and then overwritten with
     * each query the user submits after label words are removed. Because the instance is retained,
     * a rebuilt view runs this query again.
     */
    private String mKeywords = null;
    /**
     * When true and the user has not submitted a query, an empty result pops this fragment off the
     * back stack instead of leaving an empty screen.
     */
    private boolean mIsHomeSearch = false;
    private OnSearchListener mListener;
    /**
     * Set only when the user submits from the keyboard. Once set, an empty result no longer pops a
     * home search off the back stack. It is saved and restored with the instance state.
     */
    private boolean mIsSearchEntered = false;

    /**
     * Guards only the SearchContentsTask route: while true, a new query on that route is ignored.
     * onViewCreated restores it and shows the progress bar again.
     */
    private boolean mIsTaskRunning = false;

    /**
     * Collects the Rx subscriptions from the sync route, so onDestroy can cancel any that are
     * still running.
     */
    private CompositeDisposable mCompositeDisposable;

    private Vault mVault;
    /**
     * Per-user extension data loaded in onCreateView. It decides whether service bulletins are
     * searched for KDC_G users, and it is also passed to SearchContentsTask.
     */
    private ContentExtension mContentExtension;

    /**
     * Implemented by the host activity. onSearchEntryClicked is passed to the result adapter, and
     * onSearchResumed is called from onResume with mIsHomeSearch.
     */
    public interface OnSearchListener {
        void onSearchEntryClicked(SearchEntry searchEntry, MFPItem mfpItem);
        void onSearchResumed(boolean isHomeSearch);
    }

    /**
     * Builds a fragment with no keywords, so no search runs until the user submits one. The
     * home-search flag reads back as false, because getBoolean returns false when the key is
     * absent.
     */
    public static SearchFragment newInstance(MFPItem mfpItem) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putSerializable(Defines.ARG_SELECTED_MFP, mfpItem);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a fragment that searches for keywords as soon as its view is created, if keywords is
     * non-null. isHomeSearch controls whether an empty result closes the screen.
     */
    public static SearchFragment newInstance(MFPItem mfpItem, String keywords, boolean isHomeSearch) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putSerializable(Defines.ARG_SELECTED_MFP, mfpItem);
        args.putString(Defines.ARG_SEARCH_KEYWORDS, keywords);
        args.putBoolean(Defines.ARG_HOME_SEARCH, isHomeSearch);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps its fields, including mList, mKeywords and
        // mCompositeDisposable, across configuration changes, so the arguments are read here only
        // once.
        setRetainInstance(true);
        if (getArguments() != null) {
            mMfpItem = (MFPItem) getArguments().getSerializable(Defines.ARG_SELECTED_MFP);
            mKeywords = getArguments().getString(Defines.ARG_SEARCH_KEYWORDS);
            mIsHomeSearch = getArguments().getBoolean(Defines.ARG_HOME_SEARCH);
        }
    }

    /**
     * Does nothing when the fragment is detached, since both the preferences and the analytics
     * instance need the activity.
     */
    private void sendFirebaseSearchEvent(String keywords){
        if(getActivity() != null) {
            SharedPreferences prefs = getActivity().getSharedPreferences("ServiceNaviPrefs", Context.MODE_PRIVATE);
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
            FirebaseGoogleAnalytics.sendAnalyticsEventSearch(mFirebaseAnalytics,prefs, keywords);
        }
    }

    /**
     * Runs after onCreateView, so any automatic search for mKeywords has already started before
     * these flags are restored.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            mIsSearchEntered = savedInstanceState.getBoolean(Defines.ARG_STATE_SEARCH_ENTERED, false);
            mIsTaskRunning = savedInstanceState.getBoolean(Defines.ARG_STATE_TASK_RUNNING, false);
            // Shows the progress bar again, because the dialog from before the state change is
            // gone while the task is still flagged as running.
            if (mIsTaskRunning) {
                showProgressBar(getActivity(), getString(R.string.searching));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        // Must run before any bound view field is touched below, or those fields are still null.
        ButterKnife.bind(this, view);

        backButton.setVisibility(View.VISIBLE);
        // Going back simply pops the back stack; any results on screen are dropped with the
        // fragment.
        backButton.setOnClickListener((View v) -> {
            getActivity().getSupportFragmentManager().popBackStack();
        });

        m_RecycleView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        m_RecycleView.setItemAnimator(new DefaultItemAnimator());

        // The message is shown only for items on the sync route, which searches Vault content
        // instead of running SearchContentsTask.
        if (mMfpItem.isMfpSync()) {
            m_offlineMessage.setVisibility(View.VISIBLE);
        } else {
            m_offlineMessage.setVisibility(View.GONE);
        }

        // A missing user name falls back to the default empty string and is still passed to
        // getContentExtensionData.
        SharedPreferences prefs = this.getContext().getSharedPreferences("ServiceNaviPrefs", Context.MODE_PRIVATE);
        String mUserName = prefs.getString(Defines.PREFS_USER_NAME, "");
        mContentExtension = ContentExtensionController.getContentExtensionData(getContext(), mUserName, "PreventiveMeasures");

        // Created once and kept across view rebuilds. startSearch adds its subscriptions here, and
        // onDestroy disposes them.
        if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();

        // Only onTextChanged does work. It runs on every edit, including setText from the clear
        // button and from mKeywords, which keeps the clear icon in step with the text.
        m_searchText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSearchHeader();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Hides the keyboard when the field loses focus. This also covers the clearFocus call
        // after a search is submitted.
        m_searchText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(m_searchText.getWindowToken(), 0);
                }
            }
        });

        // The listener returns true for every action, so the editor's default handling never runs.
        // An empty or all-space query is consumed without searching.
        m_searchText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String str = m_searchText.getText().toString().trim();
                if (str.isEmpty()) {
                    return true;
                }
                // Words of the MFP label are removed from the query. Each label word is removed as
                // literal text, and the result is not trimmed again, so stray
                // spaces can remain. A query made only of label words becomes empty, and
                // startSearch then returns without searching.
                String[] strings = mMfpItem.getMfpLabel().split(" ");
                for (String str1 : strings) {
                    str = str.replace(str1, "");
                }
                // mKeywords is assigned after startSearch, so a rebuilt view reruns the stripped
                // query. For example, "ABC 12" with label "ABC" becomes " 12".
                mIsSearchEntered = true;
                startSearch(str);
                mKeywords = str;
                m_searchText.clearFocus();
            }
            return true;
        });

        m_searchText.setHint(R.string.search);
        m_searchText.requestFocus();

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Show the soft keyboard after a short delay
        final Handler handler = new Handler();
        // Runs 190 ms after the view is built, once the field has focus. toggleSoftInput flips the
        // keyboard's current state rather than only showing it.
        handler.postDelayed(() -> imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0), 190);

        // Clearing the text fires onTextChanged, which hides the clear icon. Focus and the
        // keyboard are then given back so the user can type again.
        m_clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_searchText.setText("");
                m_searchText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(m_searchText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });

        // Runs the search given in the arguments, or the last submitted query when a retained
        // instance rebuilds its view.
        if (mKeywords != null) {
            m_searchText.setText(mKeywords);
            startSearch(mKeywords);
        }

        return view;
    }

    /**
     * Runs one query per content field in a fixed order, from code to resolution, 17 fields in
     * all. Each batch is merged through addToTotalEntries, so entries found through earlier fields
     * keep their earlier position and later duplicates are dropped. Each batch also replaces mList
     * along the way.
     */
    private List<SearchEntry> searchVaultContents(Vault vault, String searchWord) {
        String locStr = Utils.getCurrentLocale();

        List<SearchEntry> list = new ArrayList<>();

        // The search word is wrapped in percent signs on both sides, the pattern form for matching
        // anywhere in a field.
        String keywords = "%" + searchWord + "%";
        List<MainModel> mainModelList = ContentController.searchCurrentVaultContents(vault, "code", keywords, locStr);
        // A null or empty result for a field adds nothing and leaves mList as it was after the
        // previous field.
        if (mainModelList != null && !mainModelList.isEmpty()) {
            mList = ContentController.populateEntriesFromVaultContents(mainModelList);
            addToTotalEntries(list, mList);
        }

        mainModelList = ContentController.searchCurrentVaultContents(vault, "modelName", keywords, locStr);
        if (mainModelList != null && !mainModelList.isEmpty()) {
            mList = ContentController.populateEntriesFromVaultContents(mainModelList);
            addToTotalEntries(list, mList);
        }

        mainModelList = ContentController.searchCurrentVaultContents(vault, "category", keywords, locStr);
        if (mainModelList != null && !mainModelList.isEmpty()) {
            mList = ContentController.populateEntriesFromVaultContents(mainModelList);
            addToTotalEntries(list, mList);
        }

        mainModelList = ContentController.searchCurrentVaultContents(vault, "menu", keywords, locStr);
        if (mainModelList != null && !mainModelList.isEmpty()) {
            mList = ContentController.populateEntriesFromVaultContents(mainModelList);
            addToTotalEntries(list, mList);
        }

        mainModelList = ContentController.searchCurrentVaultContents(vault, "subject", keywords, locStr);
        if (mainModelList != null && !mainModelList.isEmpty()) {
            mList = ContentController.populateEntriesFromVaultContents(mainModelList);
            addToTotalEntries(list, mList);
        }

        mainModelList = ContentController.searchCurrentVaultContents(vault, "warning", keywords, locStr);
        if (mainModelList != null && !mainModelList.isEmpty()) {
            mList = ContentController.populateEntriesFromVaultContents(mainModelList);
            addToTotalEntries(list, mList);
        }

        mainModelList = ContentController.searchCurrentVaultContents(vault, "title", keywords, locStr);
        if (mainModelList != null && !mainModelList.isEmpty()) {
            mList = ContentController.populateEntriesFromVaultContents(mainModelList);
            addToTotalEntries(list, mList);
        }

        mainModelList = ContentController.searchCurrentVaultContents(vault, "condition", keywords, locStr);
        if (mainModelList != null && !mainModelList.isEmpty()) {
            mList = ContentController.populateEntriesFromVaultContents(mainModelList);
            addToTotalEntries(list, mList);
        }

        mainModelList = ContentController.searchCurrentVaultContents(vault, "date", keywords, locStr);
        if (mainModelList != null && !mainModelList.isEmpty()) {
            mList = ContentController.populateEntriesFromVaultContents(mainModelList);
            addToTotalEntries(list, mList);
        }

        mainModelList = ContentController.searchCurrentVaultContents(vault, "metadata", keywords, locStr);
        if (mainModelList != null && !mainModelList.isEmpty()) {
            mList = ContentController.populateEntriesFromVaultContents(mainModelList);
            addToTotalEntries(list, mList);
        }

        mainModelList = ContentController.searchCurrentVaultContents(vault, "metadataExtra1", keywords, locStr);
        if (mainModelList != null && !mainModelList.isEmpty()) {
            mList = ContentController.populateEntriesFromVaultContents(mainModelList);
            addToTotalEntries(list, mList);
        }

        mainModelList = ContentController.searchCurrentVaultContents(vault, "metadataExtra2", keywords, locStr);
        if (mainModelList != null && !mainModelList.isEmpty()) {
            mList = ContentController.populateEntriesFromVaultContents(mainModelList);
            addToTotalEntries(list, mList);
        }

        mainModelList = ContentController.searchCurrentVaultContents(vault, "rhq", keywords, locStr);
        if (mainModelList != null && !mainModelList.isEmpty()) {
            mList = ContentController.populateEntriesFromVaultContents(mainModelList);
            addToTotalEntries(list, mList);
        }

        mainModelList = ContentController.searchCurrentVaultContents(vault, "role", keywords, locStr);
        if (mainModelList != null && !mainModelList.isEmpty()) {
            mList = ContentController.populateEntriesFromVaultContents(mainModelList);
            addToTotalEntries(list, mList);
        }

        mainModelList = ContentController.searchCurrentVaultContents(vault, "sc", keywords, locStr);
        if (mainModelList != null && !mainModelList.isEmpty()) {
            mList = ContentController.populateEntriesFromVaultContents(mainModelList);
            addToTotalEntries(list, mList);
        }

        mainModelList = ContentController.searchCurrentVaultContents(vault, "reference", keywords, locStr);
        if (mainModelList != null && !mainModelList.isEmpty()) {
            mList = ContentController.populateEntriesFromVaultContents(mainModelList);
            addToTotalEntries(list, mList);
        }

        mainModelList = ContentController.searchCurrentVaultContents(vault, "resolution", keywords, locStr);
        if (mainModelList != null && !mainModelList.isEmpty()) {
            mList = ContentController.populateEntriesFromVaultContents(mainModelList);
            addToTotalEntries(list, mList);
        }

        return list;
    }

    private List<SearchEntry> searchKeyWordsInList(List<SearchEntry> dataList, String[] searchKeywords) {
        // Checking to see if all keywords in "searchKeywords" is in "dataList". Words can be matched anywhere in the entire record (from "code" to "phenomenon").
        List<SearchEntry> copyDataList = new ArrayList<>(dataList);
        boolean isWordFound = false;
        // Iterates over a copy because entries are removed from dataList inside the loop. Removing
        // from the list being iterated would break the for-each iterator. The list passed in is
        // filtered in place and returned, so callers see their own list shrink.
        for (SearchEntry searchEntry : copyDataList) {
            for (int i = 0; i < searchKeywords.length; i++) {
                Log.d(TAG, searchEntry + "Searching for... " + searchKeywords[i]);
                String keyword = searchKeywords[i];

                // Each keyword is first checked against the entry's own text fields. Resolutions,
                // their references and the details list are searched only when none of these
                // match.
                if (Utils.isSubstring(searchEntry.getCategory(), keyword) || Utils.isSubstring(searchEntry.getCondition(), keyword) || Utils.isSubstring(searchEntry.getDescription(), keyword) || Utils.isSubstring(searchEntry.getSummary(), keyword) ||
                        Utils.isSubstring(searchEntry.getWarning(), keyword) || Utils.isSubstring(searchEntry.getCode(), keyword) || Utils.isSubstring(searchEntry.getDate(), keyword) ||
                        Utils.isSubstring(searchEntry.getMenu(), keyword)) {

                    isWordFound = true;
                } else {
                    // Within a resolution, its own fields are checked before its references. A
                    // reference hit ends only the reference loop, but later resolutions then skip
                    // their reference checks because the keyword is already found.
                    if (searchEntry.getResolutions() != null && !searchEntry.getResolutions().isEmpty()) {
                        for (Resolution resolution : searchEntry.getResolutions()) {
                            if (Utils.isSubstring(resolution.getCause(), keyword) || Utils.isSubstring(resolution.getNumber(), keyword) || Utils.isSubstring(resolution.getMeasures(), keyword) || Utils.isSubstring(resolution.getPhenomenon(), keyword) ||
                                    Utils.isSubstring(resolution.getTitle(), keyword)) {
                                isWordFound = true;
                                break;
                            } else {
                                if (!isWordFound) {
                                    if (resolution.getReferenceList() != null && !resolution.getReferenceList().isEmpty()) {
                                        for (ReferenceAsset referenceAsset : resolution.getReferenceList()) {
                                            if (Utils.isSubstring(referenceAsset.getFile(), keyword) || Utils.isSubstring(referenceAsset.getTitle(), keyword) || Utils.isSubstring(referenceAsset.getHash(), keyword)) {
                                                isWordFound = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Details are searched last, and only if no entry field, resolution or
                    // resolution reference held the keyword.
                    if (!isWordFound) {
                        if (searchEntry.getDetails() != null && !searchEntry.getDetails().isEmpty()) {
                            for (ReferenceAsset referenceAsset : searchEntry.getDetails()) {
                                if (Utils.isSubstring(referenceAsset.getFile(), keyword) || Utils.isSubstring(referenceAsset.getTitle(), keyword) || Utils.isSubstring(referenceAsset.getHash(), keyword)) {
                                    isWordFound = true;
                                    break;
                                }
                            }
                        }
                    }
                }

                // Runs once for each missing keyword. A second remove of the same entry finds
                // nothing and changes nothing. For keywords "E12 fuser", an entry that contains
                // E12 but not fuser is removed on the second keyword.
                if (!isWordFound) {
                    dataList.remove(searchEntry);
                }
                // Reset before the next keyword, so each keyword must be found on its own.
                isWordFound = false;
            }
        }

        // Returns the same list object it was given, now holding only entries that matched every
        // keyword.
        return dataList;
    }

    /**
     * Searches for keywords on one of two routes and records an analytics search event either way,
     * even when the task route skips the search because a task is already running.
     */
    private void startSearch(String keywords) {

        if (keywords == null || keywords.isEmpty()) {
            return;
        }

        // Splits on single spaces, so "E12  fuser" yields an empty middle word. sortSearchList
        // scores an empty word as 0 through countRegexMatches.
        final String[] mSearchKeywords = keywords.split(" ");

        // Sync items search locally loaded Vault content through an Rx pipeline. All other items
        // go through SearchContentsTask.
        if (mMfpItem.isMfpSync()) {
            showProgressBar(getActivity(), getString(R.string.searching));
            final List<SearchEntry> totalList = new ArrayList<>();

            // Loaded on the calling thread when startSearch is called, before subscribeOn moves
            // the rest of the work to the io scheduler.
            List<SearchEntry> bulletins = ContentController.getServiceBulletinListFromVault(getActivity(), mMfpItem.getSpaceId());
            // fromArray with a single List argument emits the whole list as one item, so each
            // flatMap below runs once. Its lambdas run on the io scheduler.
            mCompositeDisposable.add(Observable
                    .fromArray(bulletins)
                    .flatMap((list) -> {
                        // Bulletins are included for PARTNER users, and for KDC_G users only when
                        // the content extension allows all service bulletins. For any other auth
                        // type, only the MFP's own entries are searched.
                        Defines.AUTH_TYPE authType = Utils.getCurrentAuthType(getActivity());
                        if (authType == Defines.AUTH_TYPE.PARTNER) {
                            totalList.addAll(list);
                        } else if (authType == Defines.AUTH_TYPE.KDC_G){
                            if (ContentExtensionController.addAllServiceBulletin(mContentExtension)) {
                                totalList.addAll(list);
                            }
                        }
                        // The MFP's own entries are appended after the bulletins. Because the sort
                        // that follows is stable, this order only decides ties that the comparator
                        // treats as equal.
                        return Observable.fromArray(ContentController.getMFPSearchEntryListFromVault(getActivity(), mMfpItem))
                                .flatMap((mfpList) -> {
                                    totalList.addAll(mfpList);
                                    // Filters totalList in place and emits it, so totalList and
                                    // the emitted entryList are the same object.
                                    return Observable.fromArray(searchKeyWordsInList(totalList, mSearchKeywords));
                                });
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver<List<SearchEntry>>() {
                        @Override
                        public void onNext(List<SearchEntry> entryList) {
                            // totalList has already been filtered, so an empty list here means
                            // nothing matched every keyword, not just that no content was loaded.
                            if (totalList.isEmpty()) {
                                if (isAdded()) {
                                    Toast.makeText(getActivity(), getString(R.string.error_no_contents), Toast.LENGTH_SHORT).show();
                                    m_RecycleView.setVisibility(View.GONE);
                                    // Only a home search that the user has not refined is popped.
                                    // An empty result from a typed query leaves the screen open
                                    // with the list hidden.
                                    if (mIsHomeSearch && !mIsSearchEntered) if (getActivity().getSupportFragmentManager() != null) {
                                        getActivity().getSupportFragmentManager().popBackStack();
                                    }
                                }
                            } else {
                                sortSearchList(totalList, keywords);
                                updateAdapters(totalList, mSearchKeywords);
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            // A failed load is shown the same way as no matches: a toast and a
                            // hidden list.
                            dismissProgressBar();
                            Toast.makeText(getActivity(), getString(R.string.error_no_contents), Toast.LENGTH_SHORT).show();
                            m_RecycleView.setVisibility(View.GONE);
                        }
                        @Override
                        public void onComplete() {
                            // Called after onNext, so the progress bar stays up while the results
                            // are sorted and bound.
                            dismissProgressBar();
                        }
                    }));
        } else {
            // While a previous task is flagged as running, the new query is dropped, not queued.
            if (!mIsTaskRunning) {
                // The task gets the unsplit keywords. The split array is used only for sorting and
                // as the cache key in updateAdapters.
                m_searchTask = new SearchContentsTask(getActivity().getResources(), mMfpItem, keywords, Utils.getCurrentAuthType(getActivity()), new SearchContentsTask.SearchContentsTaskListener() {
                    @Override
                    public void onPreExecute() {
                        showProgressBar(getActivity(), getString(R.string.searching));
                        mIsTaskRunning = true;
                    }

                    @Override
                    public void onPostExecute(List<SearchEntry> entryList) {
                        dismissProgressBar();
                        mIsTaskRunning = false;
                        sendFirebaseFeatureEvent();
                        // The task's list becomes mList before sorting, so sortSearchList and
                        // updateAdapters work on the same object.
                        if (entryList != null && !entryList.isEmpty()) {
                            mList = entryList;
                            sortSearchList(mList, keywords);
                            updateAdapters(mList, mSearchKeywords);
                        }
                        else {
                            // isAdded is checked because the task can finish after the fragment is
                            // detached, when toasts and the fragment manager can no longer be
                            // used.
                            if (isAdded()) {
                                Toast.makeText(getActivity(), getString(R.string.error_no_contents), Toast.LENGTH_SHORT).show();
                                m_RecycleView.setVisibility(View.GONE);
                                if (mIsHomeSearch && !mIsSearchEntered) if (getActivity().getSupportFragmentManager() != null) {
                                    getActivity().getSupportFragmentManager().popBackStack();
                                }
                            }
                        }
                    }
                }, mContentExtension);

                m_searchTask.execute();
            }
        }
        // Sent whenever keywords is non-empty, no matter which route ran or whether any search
        // started.
        sendFirebaseSearchEvent(keywords);
    }

    /**
     * Called only from the task route when a task finishes, not from the sync route.
     */
    private void sendFirebaseFeatureEvent(){
        if(getActivity() != null) {
            SharedPreferences prefs = getActivity().getSharedPreferences("ServiceNaviPrefs", Context.MODE_PRIVATE);
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
            FirebaseGoogleAnalytics.sendAnalyticsEventFeature(mFirebaseAnalytics,prefs,"Maintenance NAVI");
        }
    }

    /**
     * Appends entries from mList that are not already present, matching on category and id, both
     * compared without regard to case. An entry whose own category or id is null never counts as
     * existing, so it is always appended.
     */
    private void addToTotalEntries(List<SearchEntry> totalList, List<SearchEntry> mList) {
        if (totalList == null || mList == null || mList.isEmpty()) {
            return;
        }

        if (totalList.isEmpty()) {
            totalList.addAll(mList);
            return;
        }

        // Compares only against entries present before this call. Two entries within mList that
        // share a category and id are therefore both added.
        List<SearchEntry> curList = new ArrayList<>(totalList);
        for (SearchEntry entry: mList) {
            boolean isExisting = false;

            for (SearchEntry se: curList) {
                if (entry.getCategory() != null && entry.getCategory().equalsIgnoreCase(se.getCategory()) &&
                        entry.getId() != null && entry.getId().equalsIgnoreCase(se.getId())) {
                    isExisting = true;
                    break;
                }
            }

            if (!isExisting) totalList.add(entry);
        }
    }

    /**
     * Counts the non-overlapping matches of regex in text, compiling the pattern on every call.
     */
    private static int countRegexMatches(String text, String regex) {
        // An empty pattern would match at every position, giving length plus one hits, so it
        // counts as 0 here.
        if (regex.isEmpty()) return 0;
        Matcher matcher = Pattern.compile(regex).matcher(text);
        int count = 0;
        while (matcher.find()) count++;
        return count;
    }

    /**
     * Gives each entry an occurrence score, first for the whole query and then for each word, and
     * then sorts the list in place, highest score first. Because mList is set to this same list,
     * the caller's list and mList end up sorted together.
     */
    public void sortSearchList(List<SearchEntry> searchEntryList, String keywords) {
        mList = searchEntryList;

        for (SearchEntry entry : searchEntryList) {
            double occurrence = 0;
            String input = keywords;

            if (StringUtils.containsAny(input, "\\^$.|?*+()[{")) {
                // The backslash is escaped first, so the backslashes added by the later
                // replacements are not doubled again. For example, "1.5" becomes a pattern that
                // matches only a literal dot.
                input = input.replace("\\", "\\\\").replace("^", "\\^").replace("$", "\\$")
                        .replace(".", "\\.").replace("|", "\\|").replace("?", "\\?")
                        .replace("*", "\\*").replace("+", "\\+").replace("(", "\\(")
                        .replace(")", "\\)").replace("[", "\\[").replace("{", "\\{");
            }

            // Each multiply also scales the earlier terms. With code, description and summary all
            // non-null, one code hit counts 30*20*10 = 6000, a description hit 200, a summary hit
            // 10, and condition, date or menu hits 1 each. One code hit plus one description hit
            // gives (30+1)*20*10 = 6200.
            if (entry.getCode() != null) occurrence = (occurrence + countRegexMatches(entry.getCode().toUpperCase(), input.toUpperCase())) * 30;
            if (entry.getDescription() != null) occurrence = (occurrence + countRegexMatches(entry.getDescription().toUpperCase(), input.toUpperCase())) * 20;
            if (entry.getSummary() != null) occurrence = (occurrence + countRegexMatches(entry.getSummary().toUpperCase(), input.toUpperCase())) * 10;
            // These fields are added after the multiplications, so they only break near-ties. If a
            // field above is null, its multiply step is skipped: with no description, a code hit
            // is worth 300.
            if (entry.getCondition() != null) occurrence += countRegexMatches(entry.getCondition().toUpperCase(), input.toUpperCase());
            if (entry.getDate() != null) occurrence += countRegexMatches(entry.getDate().toUpperCase(), input.toUpperCase());
            if (entry.getMenu() != null) occurrence += countRegexMatches(entry.getMenu().toUpperCase(), input.toUpperCase());

            // Each single word then scores again. With code, description and summary all present,
            // every word multiplies the running total by 4*3*2 = 24. A phrase score of 6010
            // becomes 144240 after one word that has no further hits. Many words or many hits can
            // go past the int range, and the stored score then stops at the int maximum.
            String[] words = keywords.split(" ");
            for (int i = 0; i < words.length; i++) {
                input = words[i];

                if (StringUtils.containsAny(input, "\\^$.|?*+()[{")) {
                    input = input.replace("\\", "\\\\").replace("^", "\\^").replace("$", "\\$")
                            .replace(".", "\\.").replace("|", "\\|").replace("?", "\\?")
                            .replace("*", "\\*").replace("+", "\\+").replace("(", "\\(")
                            .replace(")", "\\)").replace("[", "\\[").replace("{", "\\{");
                }
                if (entry.getCode() != null) occurrence = (occurrence + countRegexMatches(entry.getCode().toUpperCase(), input.toUpperCase())) * 4;
                if (entry.getDescription() != null) occurrence = (occurrence + countRegexMatches(entry.getDescription().toUpperCase(), input.toUpperCase())) * 3;
                if (entry.getSummary() != null) occurrence = (occurrence + countRegexMatches(entry.getSummary().toUpperCase(), input.toUpperCase())) * 2;
                if (entry.getCondition() != null) occurrence += countRegexMatches(entry.getCondition().toUpperCase(), input.toUpperCase());
                if (entry.getDate() != null) occurrence += countRegexMatches(entry.getDate().toUpperCase(), input.toUpperCase());
                if (entry.getMenu() != null) occurrence += countRegexMatches(entry.getMenu().toUpperCase(), input.toUpperCase());
            }

            entry.setOccurrence((int) occurrence);
        }

        if (mList != null) {
            // Sorts by score, highest first. Ties fall back to a case-insensitive, ascending
            // comparison of summaries.
            Collections.sort(mList, new Comparator<SearchEntry>() {
                @Override
                public int compare(SearchEntry lhs, SearchEntry rhs) {
                    // The arguments are reversed, rhs before lhs, which puts higher scores first.
                    int result = rhs.getOccurrence().compareTo(lhs.getOccurrence());
                    if (result == 0) {
                        // Tied entries need non-null summaries here, because they are upper-cased
                        // without a check. When the summaries are equal, descriptions decide if
                        // both exist. Otherwise the summary comparison returns 0 and the entries
                        // keep their order.
                        int temp = lhs.getSummary().toUpperCase().compareTo(rhs.getSummary().toUpperCase());
                        if (temp == 0) {
                            if (lhs.getDescription() != null && rhs.getDescription() != null) {
                                result = lhs.getDescription().toUpperCase().compareTo(rhs.getDescription().toUpperCase());
                            } else {
                                result = lhs.getSummary().toUpperCase().compareTo(rhs.getSummary().toUpperCase());
                            }
                        } else {
                            result = lhs.getSummary().toUpperCase().compareTo(rhs.getSummary().toUpperCase());
                        }
                    }
                    return result;
                }
            });
        }
    }

    /**
     * For items not on the sync route, the results are stored in the online cache under this MFP,
     * the SearchDatabase key and the keyword array, unless an entry already exists. The list is
     * then shown through a new adapter.
     */
    public void updateAdapters(List<SearchEntry> entryList, String[] stringList) {
        if (!mMfpItem.isMfpSync()) {
            if (!OnlineCacheController.isItemExistingInOnlineCache(mMfpItem, "SearchDatabase", stringList)) {
                OnlineCacheController.addItemToOnlineCache(mMfpItem, "SearchDatabase", stringList, entryList);
            }
        }

        // Keeps the shown list as mList so that onResume can show it again.
        this.mList = entryList;

        // Passes the listener to the adapter, so it is null after onDetach until the next attach.
        m_RecycleViewAdapter = new SearchRecyclerViewAdapter(mMfpItem, entryList, mListener);
        m_RecycleView.setAdapter(m_RecycleViewAdapter);
        m_RecycleViewAdapter.notifyDataSetChanged();
        m_RecycleView.setVisibility(View.VISIBLE);
    }

    /**
     * The clear icon is shown only while the field holds at least one character.
     */
    private void updateSearchHeader() {
        boolean haveSearchText = (m_searchText != null && m_searchText.getText() != null && m_searchText.getText().length() > 0);
        m_clearIcon.setVisibility(haveSearchText ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();

        updateSearchHeader();
        // Rebuilds the list from mList when the fragment comes back into view. Null keywords are
        // passed because no new search took place.
        updateAdapters(mList, null);

        if (mListener != null) {
            // Lets the host adjust to this screen, telling it whether this is a home search.
            mListener.onSearchResumed(mIsHomeSearch);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Empties the options menu while this fragment builds it, so items added by the activity
        // are not shown here.
        menu.clear();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(Defines.ARG_STATE_TASK_RUNNING, mIsTaskRunning);
        // The keyboard flag is saved along with the other two, but only the task-running and
        // search-entered flags are read back in onViewCreated.
        outState.putBoolean(Defines.ARG_STATE_KEYBOARD_SHOWING, (m_searchText != null && m_searchText.isFocused()));
        outState.putBoolean(Defines.ARG_STATE_SEARCH_ENTERED, mIsSearchEntered);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnSearchListener) {
            mListener = (OnSearchListener) context;
        } else {
            // The host activity must implement the callbacks. Otherwise attaching fails at once
            // rather than later when an entry is clicked.
            throw new RuntimeException(context.toString() + " must implement OnSearchListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment drops its reference to the activity. Adapters built while
        // detached get a null listener.
        mListener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Because the instance is retained, this runs only when the fragment is finally destroyed,
        // not on rotation. It cancels any sync search still running, so its callbacks no longer
        // touch the views.
        mCompositeDisposable.dispose();
    }
}
