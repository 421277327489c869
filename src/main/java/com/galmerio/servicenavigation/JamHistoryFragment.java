/*
 * Specialises HistoryFragment to show jam history for one serial number. The serial number travels
 * in the arguments bundle and is read in onCreate. onViewCreated builds a fresh
 * AIDiagnosticAPIController before calling the base class, so the controller exists for anything
 * the base class starts there. The remaining overrides feed the base class its title, serial
 * number, table type, column headers and list request.
 */
package com.galmerio.servicenavigation;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galmerio.servicenavigation.api.aidiagnostic.AIDiagnosticAPIController;
import com.galmerio.servicenavigation.customui.AITableView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class JamHistoryFragment extends HistoryFragment {
    private String mSerialNumber;
    private AIDiagnosticAPIController mAIDiagnosticAPIController;
    public static final String TAG = "JamHistoryFragment";

    public JamHistoryFragment() {
        // Required empty public constructor
    }

    public static JamHistoryFragment newInstance(String serialNumber) {
        JamHistoryFragment fragment = new JamHistoryFragment();
        Bundle args = new Bundle();
        // This key must match the one read in onCreate.
        args.putString("ARG_AI_SERIAL_NUMBER", serialNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mSerialNumber stays null and is passed to the request as null.
        if (getArguments() != null) {
            mSerialNumber = getArguments().getString("ARG_AI_SERIAL_NUMBER");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // A controller left from an earlier view is disposed before it is replaced.
        if (mAIDiagnosticAPIController != null) {
            mAIDiagnosticAPIController.disposeCompositeDisposable();
        }
        // requireNonNull throws a NullPointerException if the fragment is not attached to a
        // context.
        mAIDiagnosticAPIController = new AIDiagnosticAPIController(Objects.requireNonNull(getContext()));
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected int getTitle() {
        return R.string.jam_call;
    }

    @Override
    protected String getSerialNumber() {
        return mSerialNumber;
    }

    @Override
    protected AITableView.TABLE_TYPE getTableType() {
        return AITableView.TABLE_TYPE.JAM_HISTORY;
    }

    @Override
    protected void requestHistoryList() {
        showProgressBar(getActivity(), getString(R.string.loading));
        // The fragment itself is the callback, so it is responsible for dismissing the progress
        // bar, as onShowTimeOutSession does.
        mAIDiagnosticAPIController.getListJams(mSerialNumber, this);
    }
    @Override
    protected List<AITableView.Header> getHeaderList(boolean isTablet) {
        // The first three columns follow isTablet and take 2. The two figure columns always
        // pass false and 1.
        return new ArrayList<AITableView.Header>() {{
            // Headers are added in column order, so the order of these calls is the order of the
            // columns in the table.
            add(new AITableView.Header(getContext().getString(R.string.code), isTablet, 2, AITableView.FIELD_TYPE.CODE));
            add(new AITableView.Header(getContext().getString(R.string.last_days), isTablet, 2, AITableView.FIELD_TYPE.LAST_30_DAYS));
            add(new AITableView.Header(getContext().getString(R.string.accum), isTablet, 2, AITableView.FIELD_TYPE.CUMULATIVE));
            add(new AITableView.Header(getContext().getString(R.string.fig1), false, 1, AITableView.FIELD_TYPE.JAM));
            add(new AITableView.Header(getContext().getString(R.string.fig2), false, 1, AITableView.FIELD_TYPE.CBM));
        }};
    }

    @Override
    public void onShowTimeOutSession() {
        dismissProgressBar();
        showSnackBar(R.string.session_timeout, requireView());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The controller is null if no view was ever created. It is disposed here in onDestroy
        // rather than with the view.
        if(mAIDiagnosticAPIController != null) {
            mAIDiagnosticAPIController.disposeCompositeDisposable();
        }
    }
}
