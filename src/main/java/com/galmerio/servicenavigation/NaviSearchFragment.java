/*
 * Screen where the user picks one MFPItem from the list passed in its arguments, types a search
 * term, and then opens SearchFragment with both. The item comes from a popup list anchored on the
 * model label. If none is chosen when Enter is pressed, the typed text is matched against the
 * second word of each label in Globals.getMfpModels(). The chosen item is kept in mMfpItem,
 * reported to the host through OnHomeFragmentListener, and shown on the label again on each
 * resume. A switch stores this screen or the home screen as the start screen in shared
 * preferences. Whether the popup was open is saved and replayed when the view is rebuilt.
 */
package com.galmerio.servicenavigation;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galmerio.servicenavigation.adapters.SelectModelRecyclerViewAdapter;
import com.galmerio.servicenavigation.common.Defines;
import com.galmerio.servicenavigation.common.Globals;
import com.galmerio.servicenavigation.customui.QuickPopupWindow;
import com.galmerio.servicenavigation.model.MFPItem;
import com.galmerio.servicenavigation.model.SearchEntry;

import java.util.ArrayList;
import java.util.List;

public class NaviSearchFragment extends BaseFragment {

    /**
     * Written to PREFS_INITIAL_SCREEN when the switch is turned on and compared with the stored
     * value in onCreateView, so the switch shows as on only when the saved value equals this
     * string, ignoring case.
     */
    public static String TAG = "NaviSearchFragment";


    //interface to send data to parent Activity
    public interface OnHomeFragmentListener {
        void onSelectModel(MFPItem item);
        void onSearchModel();
        void onPressModelList();
    }

    /**
     * Set in onAttach and reset to null in onDetach.
     */
    private OnHomeFragmentListener mListener;
    /**
     * Set in onAttach, which throws if the host lacks it, and used by the help icon.
     */
    private AppUserGuideFragment.OnSelectHelpListener mUserGuideListener;
    private List<SearchEntry> mList;

    @BindView(R.id.initialScreenSwitch)
    Switch mInitialSwitch;

    @BindView(R.id.modelSearch) EditText mModelSearchText;
    @BindView(R.id.modelLabel)TextView mModelLabel;

    @BindView(R.id.searchIcon) ImageView mSearchIcon;
    @BindView(R.id.clearIcon) ImageView mClearIcon;
    @BindView(R.id.modelList) Button mModelListButton;
    @BindView(R.id.headerLeftIcon) ImageView mHelpButton;

    /**
     * List from the fragment arguments; it fills the popup, picks the popup layout by its size,
     * and is searched by label when a row is clicked.
     */
    private List<MFPItem> mMfpItemList;
    /**
     * Currently chosen item; null until a popup row is picked or Enter finds a keyword match, and
     * once set, Enter searches with it directly instead of matching again.
     */
    private MFPItem mMfpItem;

    @BindView(R.id.headerTitle) TextView mTitle;
    @BindView(R.id.headerRightIcon) ImageView mRightIcon;

    private SelectModelRecyclerViewAdapter m_RecycleViewAdapter;
    /**
     * The popup currently open, or null; row clicks, the dismiss listener and onDetach each
     * dismiss it and clear it.
     */
    private QuickPopupWindow tempWindow;
    /**
     * Becomes true once the popup is actually shown and false when it is dismissed; saved in
     * onSaveInstanceState so a rebuilt view reopens the popup.
     */
    private boolean mIsSelectModelShowing = false;


    public NaviSearchFragment() {
        // Required empty public constructor
    }

    /**
     * The list travels as a Serializable in the arguments Bundle under ARG_MFP_LIST, so it is
     * available again when the fragment is recreated from its arguments.
     */
    public static NaviSearchFragment newInstance(ArrayList<MFPItem> mfpItems) {
        NaviSearchFragment fragment = new NaviSearchFragment();
        Bundle args = new Bundle();
        args.putSerializable(Defines.ARG_MFP_LIST, mfpItems);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and so fields like mMfpItem and mMfpItemList, across configuration
        // changes; only the view is rebuilt.
        setRetainInstance(true);
        if (getArguments() != null) {
            // Unchecked cast; mMfpItemList stays null when there are no arguments.
            mMfpItemList = (List<MFPItem>) getArguments().getSerializable(Defines.ARG_MFP_LIST);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        // The last two arguments ensure LayoutParams are inflated
        // properly.
        View rootView = inflater.inflate(
                R.layout.fragment_navi_search, container, false);
        // Fills every @BindView field from rootView; every view access below depends on this
        // running first.
        ButterKnife.bind(this, rootView);

        // PartsSearchFragment uses the same file and key, so whichever screen's switch changed
        // last decides the start screen.
        SharedPreferences sharedPref = getActivity().getSharedPreferences("ServiceNaviPrefs", Context.MODE_PRIVATE);
        final SharedPreferences.Editor prefsEditor = sharedPref.edit();
        // Set before the setChecked call below, so any state change that call makes is also
        // written back to preferences.
        mInitialSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                //Show This screen when app opens
                prefsEditor.putString(Defines.PREFS_INITIAL_SCREEN, TAG);
                prefsEditor.apply();
            } else {
                //Show home screen when app opens
                prefsEditor.putString(Defines.PREFS_INITIAL_SCREEN, "HomeScreenFragment");
                prefsEditor.apply();
            }
        });
        // The empty default means no stored choice leaves the switch off.
        String initialScreen = sharedPref.getString(Defines.PREFS_INITIAL_SCREEN, "");
        mInitialSwitch.setChecked(initialScreen.equalsIgnoreCase(TAG));


        mHelpButton.setVisibility(View.VISIBLE);
        // Null-checked because mListener is cleared in onDetach.
        mModelListButton.setOnClickListener(view -> {
            if (mListener!=null) {
                mListener.onPressModelList();
            }
        });

        mModelSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each edit re-evaluates which of the clear and search icons is visible.
                updateSearchLayout();
            }
            @Override
            public void afterTextChanged(Editable editable) { }
        });
        // Hides the soft keyboard once the field loses focus.
        mModelSearchText.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus) {
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mModelSearchText.getWindowToken(), 0);
            }
        });
        // On Enter key-down with no item chosen, the text is matched to a model: a term "3000 jam"
        // matches a label "Unit 3000", which sets mMfpItem and starts the search, while no match
        // shows a toast instead. With an item already chosen it searches at once. Enter key-down
        // is consumed by returning true; every other event returns false and is left to the
        // EditText.
        mModelSearchText.setOnKeyListener((view, keyCode, event) -> {
            // If the event is a key-down event on the "enter" button
            if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                    (keyCode == KeyEvent.KEYCODE_ENTER)) {
                String searchTerm = "";

                // An empty field leaves searchTerm as "", which never matches a model, so with no
                // chosen item the toast appears; with a chosen item, "" is passed on to the
                // search.
                if (mModelSearchText.getText() != null && mModelSearchText.getText().length() > 0) {
                    searchTerm = mModelSearchText.getText().toString();
                }
                if (mMfpItem == null) {
                    mMfpItem = getMfpItemByKeywords(searchTerm);
                    if (mMfpItem != null) {
                        //We found a model number from user input.  Use it for search
                        startSearch(searchTerm);

                   } else  {
                        // getActivity and getString need an attached fragment, so the toast is
                        // skipped while detached.
                        if (isAdded()) {  //make sure we are not in transition to another screen
                            Toast.makeText(getActivity(), getString(R.string.select_model_from_list), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    startSearch(searchTerm);
                }
                return true;
            }
            return false;
        });

        // The same listener is replayed by performClick below when restoring an open popup.
        mModelLabel.setOnClickListener(selectModelListener);
        // Clearing the text fires the watcher, which swaps back to the search icon; focus and the
        // keyboard are then requested so typing can resume.
        mClearIcon.setOnClickListener(view -> {
            mModelSearchText.setText("");
            mModelSearchText.requestFocus();
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(mModelSearchText, InputMethodManager.SHOW_IMPLICIT);
            }
        });


        // savedInstanceState is null on first creation; otherwise a popup that was open before is
        // reopened through the label's click listener.
        if (savedInstanceState !=null) {
            mIsSelectModelShowing=savedInstanceState.getBoolean(Defines.ARG_STATE_SELECT_MODEL_SHOWING, false);
            if (mIsSelectModelShowing) {
                mModelLabel.performClick();
            }

        }

        // mUserGuideListener is always set here because onAttach throws when the host does not
        // implement it.
        mHelpButton.setOnClickListener(v -> mUserGuideListener.OnSelectHelp());


        return rootView;
    }

    /**
     * Returns the first model in Globals.getMfpModels(), not mMfpItemList, whose label's second
     * space-separated word appears in the term, ignoring case. Returns null for a null or empty
     * term, a null list, or no match. Labels with fewer than two words are skipped. Example: "Unit
     * 3000 Plus" gives keyword "3000", and the term "3000 jam" contains it, so that model is
     * returned.
     */
    private MFPItem getMfpItemByKeywords(String searchTerm) {
        MFPItem mfpItem = null;
        if (searchTerm!=null && !searchTerm.isEmpty()) {
            List<MFPItem> mfpItemList = Globals.getMfpModels();
            if (mfpItemList!=null) {
                for (MFPItem model : mfpItemList) {
                    // Split is on single spaces, so a double space after the first word makes the
                    // second element empty, and an empty keyword is contained in any term.
                    String[] sModelName = model.getMfpLabel().toString().split(" ");
                    if (sModelName != null && sModelName.length >= 2) {
                        if (sModelName[1] != null) {

                            String sModelKeyword = sModelName[1];
                            //Match when the search term contains the model number (second word of the label)

                            if (searchTerm.toLowerCase().contains(sModelKeyword.toLowerCase())) {
                                mfpItem = model;
                                break;
                            }
                        }
                    }
                }
            }
        }else {
            return null;
        }
        return mfpItem;
    }

    /**
     * Both callers reach this only with mMfpItem set. It opens SearchFragment with that item, the
     * trimmed term and a came-from-home flag of true. SearchFragment replaces the content of
     * frameLayout and is pushed onto the back stack, so Back returns here. A null term does
     * nothing.
     */
    private void startSearch(String sModelName) {
        if (sModelName==null) {
            return;
        }
        String sSearchTerm = sModelName.trim();
        boolean bCameFromHome = true;
        SearchFragment fragment= SearchFragment.newInstance(mMfpItem, sSearchTerm, bCameFromHome);

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();


        if (fragment!=null){
            fragmentTransaction.replace(R.id.frameLayout, fragment, SearchFragment.TAG);
            fragmentTransaction.addToBackStack(SearchFragment.TAG);
            fragmentTransaction.commit();
        }
    }

    /**
     * Receives the tapped label as its view, which showModelListWindow uses as the popup anchor.
     */
    View.OnClickListener selectModelListener = view -> showModelListWindow(view);

    /**
     * Chooses one of three popup item layouts by list size: exactly 1, exactly 2, or anything
     * else. It wires the RecyclerView and shows the popup to the right of the model label. The
     * show is posted to the label's queue so it runs after pending layout, which matters when
     * onCreateView replays the click before the view is laid out. findViewById on mView returns
     * mView itself when it is the label.
     */
    public void showModelListWindow(View mView) {
        QuickPopupWindow popupListView;
        if (mMfpItemList.size() == 1) {
            popupListView = new QuickPopupWindow(getActivity(), R.layout.select_model_dialog, R.layout.select_model_quick_popup_window_1item, getActivity());
        } else if (mMfpItemList.size() == 2) {
            popupListView = new QuickPopupWindow(getActivity(), R.layout.select_model_dialog, R.layout.select_model_quick_popup_window_2items, getActivity());
        } else {
            popupListView = new QuickPopupWindow(getActivity(), R.layout.select_model_dialog, R.layout.select_model_quick_popup_window, getActivity());
        }
        RecyclerView listView = popupListView.getPopupWindow().getContentView().findViewById(R.id.model_list);
        setupRecyclerView(listView);

        mView.findViewById(R.id.modelLabel).post(new Runnable() {
            @Override
            public void run() {
                popupListView.show(mView.findViewById(R.id.modelLabel), QuickPopupWindow.Side.RIGHT);
                mIsSelectModelShowing=true;
            }
        });

        // On dismissal the flag is reset only while tempWindow is still set, and tempWindow is
        // then cleared either way.
        popupListView.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (tempWindow != null) {
                    tempWindow.dismiss();
                    mIsSelectModelShowing=false;
                }
                tempWindow = null;
            }
        });

        //Keep a reference so the popup can be dismissed later
        tempWindow = popupListView;
    }


    /**
     * Builds a vertical list over mMfpItemList. Clicking a row copies its mfpLabel text to the
     * model label, then stores and reports the first item whose label equals that text ignoring
     * case, and dismisses the popup. If no label matches, only the displayed text changes and
     * mMfpItem keeps its old value.
     */
    private void setupRecyclerView(RecyclerView recyclerView) {
        if (recyclerView!=null) {
            Context context = recyclerView.getContext();
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            m_RecycleViewAdapter =  new SelectModelRecyclerViewAdapter(mMfpItemList, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Matching goes by the displayed text, so of two items whose labels differ
                    // only in case, the first in the list is chosen.
                    String sLabel = ((TextView) view.findViewById(R.id.mfpLabel)).getText().toString();
                    mModelLabel.setText(sLabel);
                    //Make sure the object is updated

                    for (MFPItem item : mMfpItemList) {
                        if (item.getMfpLabel().equalsIgnoreCase(sLabel)) {
                            mMfpItem=item;
                            mListener.onSelectModel(mMfpItem);

                            break;
                        }
                    }

                    if (tempWindow != null) {
                        tempWindow.dismiss();
                    }
                    tempWindow=null;
                }
            });
            recyclerView.setAdapter(m_RecycleViewAdapter);
        }
    }

    /**
     * Exactly one of the two icons is visible: clear when the field has text, search when it is
     * empty or not yet bound. Runs on every edit and on resume.
     */
    private void updateSearchLayout() {
        boolean hasText = false;
        if (mModelSearchText!=null && mModelSearchText.getText()!=null && mModelSearchText.getText().length()>0) {
            hasText=true;
        }
        mClearIcon.setVisibility(hasText?View.VISIBLE: View.GONE);
        mSearchIcon.setVisibility(hasText?View.GONE: View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mTitle!=null) {
            // The null check covers a resume before the views are bound.
            mTitle.setText(getString(R.string.navi_search));
            mTitle.setGravity(Gravity.CENTER);
        }
        updateSearchLayout();
        // A rebuilt view shows the layout's default label, so the retained choice is reapplied; a
        // null item leaves the label unchanged.
        updateModelLabel(mMfpItem);
    }

    private void updateModelLabel(MFPItem mfpItem) {
        if (mModelLabel!=null && mfpItem!=null) {
            mModelLabel.setText(mfpItem.getMfpLabel());
        }
    }

    /**
     * The host must implement both interfaces or a RuntimeException is thrown, naming the first
     * one that is missing.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnHomeFragmentListener) {
            mListener = (OnHomeFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnHomeFragmentListener");
        }

        if (context instanceof AppUserGuideFragment.OnSelectHelpListener) {
            mUserGuideListener = (AppUserGuideFragment.OnSelectHelpListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement AppUserGuideFragment.OnSelectHelpListener");
        }


    }


    /**
     * onSaveInstanceState runs before this, so clearing the flag here does not change the saved
     * value; dismissing the popup keeps it from staying open after the fragment leaves.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener=null;
        if (tempWindow != null) {
            tempWindow.dismiss();
            mIsSelectModelShowing=false;
        }
        tempWindow = null;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreateView to decide whether to reopen the popup.
        outState.putBoolean(Defines.ARG_STATE_SELECT_MODEL_SHOWING, mIsSelectModelShowing);
    }


}
