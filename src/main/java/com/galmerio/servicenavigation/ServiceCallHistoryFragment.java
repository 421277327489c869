/*
 * Shows the service call error history for one serial number by filling in the hooks
 * HistoryFragment calls. The serial number passes from newInstance through the arguments into
 * mSerialNumber. onViewCreated makes a fresh AIDiagnosticAPIController before handing off to the
 * superclass, and requestHistoryList uses it to ask for the error-call list with this fragment as
 * the callback. The controller's disposables are cleared whenever it is replaced and in onDestroy.
 */
package com.galmerio.servicenavigation;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.galmerio.servicenavigation.api.aidiagnostic.AIDiagnosticAPIController;
import com.galmerio.servicenavigation.customui.AITableView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Extends HistoryFragment for Service Call cases
 */
public class ServiceCallHistoryFragment extends HistoryFragment {

    public static final String TAG = "ServiceCallHistoryFragment";

    private String mSerialNumber;
    private AIDiagnosticAPIController mAIDiagnosticAPIController;

    public static ServiceCallHistoryFragment newInstance(String serialNumber) {
        ServiceCallHistoryFragment fragment = new ServiceCallHistoryFragment();
        Bundle args = new Bundle();
        // This literal key must match the one onCreate reads.
        args.putString("ARG_AI_SERIAL_NUMBER", serialNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mSerialNumber = args.getString("ARG_AI_SERIAL_NUMBER");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Context context = Objects.requireNonNull(getContext());
        // A controller left from an earlier view of this fragment is disposed before it is
        // replaced.
        if (mAIDiagnosticAPIController != null) {
            mAIDiagnosticAPIController.disposeCompositeDisposable();
        }
        mAIDiagnosticAPIController = new AIDiagnosticAPIController(context);
        // The controller is created before this call, so it already exists if the superclass
        // requests the history while setting up the view.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected String getSerialNumber() {
        return mSerialNumber;
    }

    @Override
    protected AITableView.TABLE_TYPE getTableType() {
        return AITableView.TABLE_TYPE.SERVICE_CALL_HISTORY;
    }

    @Override
    protected void requestHistoryList() {
        showProgressBar(getActivity(), getString(R.string.loading));
        // The progress bar shown here is closed by onShowTimeOutSession when the session times
        // out.
        mAIDiagnosticAPIController.getListErrorCalls(mSerialNumber, this);
    }

    @Override
    protected List<AITableView.Header> getHeaderList(final boolean isTablet) {
        // Double-brace initialisation makes an anonymous ArrayList subclass that keeps a reference
        // to this fragment. The first three headers follow isTablet; the figure column is always
        // false.
        return new ArrayList<AITableView.Header>() {{
            // The first three columns take isTablet, while the figure column below always gets
            // false.
            add(new AITableView.Header(getContext().getString(R.string.error_code), isTablet, 1, AITableView.FIELD_TYPE.CODE));
            add(new AITableView.Header(getContext().getString(R.string.last_days), isTablet, 1, AITableView.FIELD_TYPE.LAST_30_DAYS));
            add(new AITableView.Header(getContext().getString(R.string.accum), isTablet, 1, AITableView.FIELD_TYPE.CUMULATIVE));
            add(new AITableView.Header(getContext().getString(R.string.fig), false, 1, AITableView.FIELD_TYPE.CCF));
        }};
    }

    @Override
    public void onShowTimeOutSession() {
        dismissProgressBar();
        // The view is null if it has already been destroyed.
        View view = getView();
        if (view != null) {
            showSnackBar(R.string.session_timeout, view);
        }
    }

    @Override
    public void onDestroy() {
        // Guarded because the controller exists only once onViewCreated has run.
        super.onDestroy();
        if (mAIDiagnosticAPIController != null) {
            mAIDiagnosticAPIController.disposeCompositeDisposable();
        }
    }

    @Override
    protected int getTitle() {
        return R.string.service_call_error_history;
    }

}
