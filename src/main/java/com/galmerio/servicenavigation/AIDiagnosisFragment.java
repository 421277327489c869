/*
 * Lets the user enter a device serial number and fetches its diagnostic data in two steps. On
 * execute or Enter, the normalized serial is sent for a device status summary, the summary is
 * kept, and the unit info list is requested for the same serial. Both results are then handed to
 * the host activity through onPressExecute. Two checkboxes choose the base URL the shared API
 * client uses and rebuild the API controller when they change. The search text decides which of
 * the clear and search icons shows and whether execute is enabled, and the host must implement
 * three listener interfaces.
 */
package com.galmerio.servicenavigation;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galmerio.servicenavigation.api.APIClient;
import com.galmerio.servicenavigation.api.aidiagnostic.AIDiagnosticAPIController;
import com.galmerio.servicenavigation.api.aidiagnostic.OnDeviceSummaryResponse;
import com.galmerio.servicenavigation.api.aidiagnostic.OnUnitInfoResponse;
import com.galmerio.servicenavigation.controllers.AITimerController;
import com.galmerio.servicenavigation.event.OnDiagnosticListener;
import com.galmerio.servicenavigation.model.json.aidiagnostic.CurrentUnits;
import com.galmerio.servicenavigation.model.json.aidiagnostic.DeviceStatusSummary;
import com.galmerio.servicenavigation.model.json.aidiagnostic.UnitInfoList;
import com.galmerio.servicenavigation.model.json.aidiagnostic.Units;
import com.galmerio.servicenavigation.utils.ByteConversionUtils;

import java.util.Objects;

public class AIDiagnosisFragment extends BaseFragment implements OnDeviceSummaryResponse, OnUnitInfoResponse
{

    /**
     * Implemented by the host activity to receive a finished lookup; it is called only after both
     * the summary and the unit info list have arrived.
     */
    public interface OnAIDiagnosisFragmentInteractionListener
    {
        void onPressExecute(DeviceStatusSummary summary, UnitInfoList unitInfoList);
    }

    private OnAIDiagnosisFragmentInteractionListener mListener;

    private OnDiagnosticListener mOnDiagnosticListener;

    private AppUserGuideFragment.OnSelectHelpListener mUserGuideListener;

    /**
     * Summary from the first request, held until the unit info list arrives so both can be passed
     * on together.
     */
    private DeviceStatusSummary mSummary;

    private AIDiagnosticAPIController mAIDiagnosticAPIController;

    // Press button
    @BindView(R.id.executeButton)
    Button mExecuteButton;

    // title
    @BindView(R.id.headerTitle)
    TextView mTitle;

    /**
     * Upper-cased, converted serial of the latest request; reused for the unit info request so
     * both calls refer to the same device.
     */
    private String mSerialNumber;
    private UnitInfoList mUnitInfoList;
    /**
     * Root view saved in onViewCreated and used as the anchor for snackbars and HTTP error
     * messages.
     */
    private View mView;
    @BindView(R.id.headerLeftIcon)
    ImageView mHelpButton;

    public static String TAG = "AIDiagnosisFragment";

    public static AIDiagnosisFragment newInstance()
    {
        AIDiagnosisFragment fragment = new AIDiagnosisFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Keeps this instance, with its controller and stored lookup results, across configuration
        // changes instead of recreating it.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_ai_diagnosis, container, false);
        // Inflate the layout for this fragment
        ButterKnife.bind(this, view);

        // help
        mHelpButton.setVisibility(View.VISIBLE);

        // Each box listener rebuilds the API controller through setDebugKCCSServer.
        mCheckBoxKCCS.setOnCheckedChangeListener(this::onCheckBoxKccsChanged);
        mCheckBoxGCP.setOnCheckedChangeListener(this::onCheckBoxGcpChanged);

        mExecuteButton.setOnClickListener(v -> {
            // Ignores presses within 1500 ms of the last accepted one; for example a second tap
            // after 1.2 s is dropped, while one after 1.6 s sends another request.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1500L) return;
            mLastClickTime = SystemClock.elapsedRealtime();

            requestSummary();
        });

        mSerialNumSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, including the clear icon's setText(""), so the icons and the
                // button follow the current text.
                updateSearchLayout();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mSerialNumSearch.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                // Hides the keyboard when the field loses focus.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mSerialNumSearch.getWindowToken(), 0);
            }
        });

        mSerialNumSearch.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                // Stamping the time here makes the execute button ignore a press within 1500 ms
                // after an Enter-triggered request.
                mLastClickTime = SystemClock.elapsedRealtime();

                requestSummary();
                return true;
            }
            return false;
        });

        mClearIcon.setOnClickListener(v -> {
            // Emptying the text fires the watcher, which hides the clear icon and disables execute
            // before focus and the keyboard return.
            mSerialNumSearch.setText("");
            mSerialNumSearch.requestFocus();

            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(mSerialNumSearch, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        // AI User Guide
        mHelpButton.setOnClickListener(v -> mUserGuideListener.OnSelectHelp());

        // Starts the shared diagnostic timer only if it is not already running, so recreating the
        // view leaves a running timer untouched.
        if (!AITimerController.getAIDiagnosticInstance().isRunning()) {
            AITimerController.getAIDiagnosticInstance().startTimer();
        }

        return view;
    }

    @BindView(R.id.checkBox_gcp)
    AppCompatCheckBox mCheckBoxGCP;
    @BindView(R.id.mSerialNumSearch)
    EditText mSerialNumSearch;
    @BindView(R.id.searchIcon)
    ImageView mSearchIcon;
    @BindView(R.id.clearIcon)
    ImageView mClearIcon;
    @BindView(R.id.checkBox_kccs)
    AppCompatCheckBox mCheckBoxKCCS;
    @BindView(R.id.headerRightIcon)
    ImageView mRightIcon;
    /**
     * Time of the last accepted request in elapsedRealtime milliseconds; it starts at 0, so the
     * first press is compared against boot time.
     */
    private long mLastClickTime = 0;

    // the two server checkboxes are mutually exclusive
    private void onCheckBoxKccsChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Checking one box unchecks the other, which fires the other box's listener;
        // setDebugKCCSServer then runs twice, and both runs see this box checked and pick the same
        // URL.
        if (isChecked) mCheckBoxGCP.setChecked(false);
        setDebugKCCSServer();
    }

    private void onCheckBoxGcpChanged(CompoundButton buttonView, boolean isChecked)
    {
        if (isChecked) mCheckBoxKCCS.setChecked(false);
        setDebugKCCSServer();
    }

    private void requestSummary()
    {
        // Upper-cases the input and then passes it through ByteConversionUtils.FullWidthConversion
        // before it is sent.
        mSerialNumber = mSerialNumSearch.getText().toString().toUpperCase();
        mSerialNumber = ByteConversionUtils.FullWidthConversion(mSerialNumber);

        // An empty field sends nothing and shows no spinner; otherwise the spinner stays until a
        // success or failure callback dismisses it.
        if (!mSerialNumber.isEmpty()) {
            showProgressBar(getActivity(), getString(R.string.loading));
            mAIDiagnosticAPIController.getSummary(mSerialNumber, this);
        }
    }

    /**
     * Picks the base URL from the boxes: KCCS wins if checked, then GCP, and a default applies
     * when neither is checked. It then resets the shared Retrofit client, disposes the old
     * controller's subscriptions and creates a new controller for later requests.
     */
    private void setDebugKCCSServer()
    {
        if (mCheckBoxKCCS.isChecked()) {
            APIClient.BASE_URL = "https://stg.diag-api.example";
        } else if (mCheckBoxGCP.isChecked()) {
            APIClient.BASE_URL = "http://203.0.113.10";
        } else {
            APIClient.BASE_URL = "https://diag-api.example";
        }
        APIClient.resetRetrofitClient();
        if (mAIDiagnosticAPIController != null) mAIDiagnosticAPIController.disposeCompositeDisposable();
        mAIDiagnosticAPIController = new AIDiagnosticAPIController(Objects.requireNonNull(getContext()));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        mView = view;

        // Creates the controller used by requestSummary and the follow-up unit info request; this
        // runs each time the view is created.
        mAIDiagnosticAPIController = new AIDiagnosticAPIController(Objects.requireNonNull(getContext()));
    }

    private void updateSearchLayout()
    {
        // empty is true when the field holds at least one character; then the clear icon shows,
        // the search icon hides and execute is enabled.
        boolean empty = mSerialNumSearch != null && mSerialNumSearch.getText() != null && mSerialNumSearch.getText().length() > 0;
        mClearIcon.setVisibility(empty ? View.VISIBLE : View.GONE);
        mSearchIcon.setVisibility(empty ? View.GONE : View.VISIBLE);

        mExecuteButton.setEnabled(empty);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mTitle != null) {
            mTitle.setText(getString(R.string.ai_diagnostic_services));
            mTitle.setGravity(Gravity.CENTER);
        }
        // Re-syncs the icons and the button with any text still in the field when the screen
        // returns.
        updateSearchLayout();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        // The host must implement all three listener interfaces; attaching to any other context
        // throws a RuntimeException.
        if (context instanceof OnAIDiagnosisFragmentInteractionListener) {
            mListener = (OnAIDiagnosisFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnAIDiagnosisFragmentInteractionListener");
        }

        if (context instanceof OnDiagnosticListener) {
            mOnDiagnosticListener = (OnDiagnosticListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnDiagnosticListener");
        }

        if (context instanceof AppUserGuideFragment.OnSelectHelpListener) {
            mUserGuideListener = (AppUserGuideFragment.OnSelectHelpListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement AppUserGuideFragment.OnSelectHelpListener");
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Clearing mListener makes onUnitInfoList skip the hand-off if results arrive after
        // detach.
        mListener = null;
    }

    @Override
    public void onDeviceSummary(DeviceStatusSummary summary) {
        // First step of the chain: stores the summary and requests the unit info list; the spinner
        // stays up until that second call succeeds or fails.
        mSummary = summary;

        // get unit info list
        mAIDiagnosticAPIController.getUnitInfoList(mSerialNumber, this);
    }

    @Override
    public void onDeviceSummaryFailed(int httpError) {
        // Code 1001 gets its own network-or-AI snackbar, and any other code goes to showHTTPError;
        // either way the spinner is dismissed.
        if (httpError == 1001) {
            showSnackBar(R.string.check_network_or_ai_string, mView);
            dismissProgressBar();
        } else {
            showHTTPError(httpError, mView);
            dismissProgressBar();
        }
    }

    @Override
    public void onShowTimeOutSession() {
        dismissProgressBar();
        // requireView() throws if the fragment has no view at this moment.
        showSnackBar(R.string.session_timeout, requireView());
    }

    @Override
    public void onStatusExitScreen(int routeId) {
        dismissProgressBar();
        // Drops the spinner and lets the host route away with the given id.
        mOnDiagnosticListener.routeHomeScreenError(routeId);
    }

    @Override
    public void onUnitInfoList(UnitInfoList unitInfoList) {

        // Final step: passes the stored summary and this list to the host, then dismisses the
        // spinner.
        mUnitInfoList = unitInfoList;

        // send data for view Diagnostic screen
        if (mListener != null) {
            mListener.onPressExecute(mSummary, mUnitInfoList);
        }

        dismissProgressBar();
    }

    /**
     * No action here or in the next two callbacks; this screen uses only the summary and unit info
     * list results.
     */
    @Override
    public void onShowMessage(int message) {

    }

    @Override
    public void onUnitInfo(CurrentUnits u) {

    }

    @Override
    public void onUnitInfoHistory(Units u) {

    }

    @Override
    public void onUnitInfoFailed(int httpError) {
        // A failed second step shows the HTTP error and drops the spinner; the stored summary is
        // kept but not passed on.
        showHTTPError(httpError, mView);
        dismissProgressBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // dispose imidiately when destroy fragment
        if (mAIDiagnosticAPIController != null) mAIDiagnosticAPIController.disposeCompositeDisposable();
    }
}
