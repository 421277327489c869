/*
 * Draws a horizontal bar chart of maintenance items for one serial number. newInstance stores the
 * two item lists as Gson JSON strings in the arguments bundle, and onCreate parses them back.
 * onViewCreated builds an empty bar data set, then setMk and setCassettes fill a combined list in
 * that order, reverse it, turn it into bar entries and redraw. An API controller is created with
 * the view and disposed in onDestroy.
 */
package com.galmerio.servicenavigation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galmerio.servicenavigation.api.aidiagnostic.AIDiagnosticAPIController;
import com.galmerio.servicenavigation.customui.AiMaintenanceHorizontalBarChart;
import com.galmerio.servicenavigation.event.OnDiagnosticListener;
import com.galmerio.servicenavigation.model.MaintenanceDataItem;
import com.galmerio.servicenavigation.utils.GsonDataUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

public class AiDiagnosisMaintenanceFragment extends BaseFragment {

    private static final String ARG_AI_MK = "ARG_AI_MK";
    private static final String ARG_AI_CASSETTES = "ARG_AI_CASSETTES";
    private static final String ARG_AI_SERIAL_NUMBER = "ARG_AI_SERIAL_NUMBER";

    /**
     * mk and cassettes are the lists restored from the arguments; mTempDataItem holds them
     * combined and reversed, and feeds both the bar values and the axis labels.
     */
    private ArrayList<MaintenanceDataItem> mk;
    private ArrayList<MaintenanceDataItem> cassettes;
    private ArrayList<MaintenanceDataItem> mTempDataItem;
    private String mSerialNumber;
    public static final String TAG = "AiDiagnosisMaintenanceFragment";
    private View mView;
    /**
     * Bar entries; the list object given to mBarDataSet at build time is later replaced, so
     * setChart passes the current list again.
     */
    private ArrayList<BarEntry> mValues;
    private BarDataSet mBarDataSet;
    private ArrayList<IBarDataSet> mDataSet;
    private BarData mBarData;
    private OnDiagnosticListener mOnDiagnosticListener;
    AIDiagnosticAPIController mAIDiagnosticApiController;

    @BindView(R.id.chart)
    AiMaintenanceHorizontalBarChart chart;

    @BindView(R.id.headerTitle)
    TextView mTitle;

    @BindView(R.id.headerLeftIcon)
    ImageView mBackIcon;

    public static AiDiagnosisMaintenanceFragment newInstance(String serialNumber, ArrayList<MaintenanceDataItem> mk, ArrayList<MaintenanceDataItem> cassettes) {

        AiDiagnosisMaintenanceFragment fragment = new AiDiagnosisMaintenanceFragment();
        Bundle args = new Bundle();

        // Each list becomes a JSON string in the bundle and is parsed back with a matching
        // TypeToken in onCreate.
        Gson gson = GsonDataUtils.getGson();
        String jsonMk = gson.toJson(mk);
        String jsonCass = gson.toJson(cassettes);

        args.putString(ARG_AI_MK, jsonMk);
        args.putString(ARG_AI_CASSETTES, jsonCass);
        args.putString(ARG_AI_SERIAL_NUMBER, serialNumber);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (getArguments() != null) {
            // get arguments
            String jsonMk = bundle.getString(ARG_AI_MK);
            String jsonCass = bundle.getString(ARG_AI_CASSETTES);

            // The TypeToken keeps the generic element type, so Gson rebuilds MaintenanceDataItem
            // objects instead of maps.
            Type type = new TypeToken<ArrayList<MaintenanceDataItem>>() {
            }.getType();

            Gson gson = GsonDataUtils.getGson();
            mk = gson.fromJson(jsonMk, type);
            cassettes = gson.fromJson(jsonCass, type);

            // Without arguments, mk and cassettes stay null and the addAll in setMk throws.
            mSerialNumber = getArguments().getString(ARG_AI_SERIAL_NUMBER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_ai_maintenance, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);

        mView = view;

        mTitle.setText(R.string.maintenance);
        mBackIcon.setImageResource(R.drawable.ico_base_backarrow_01);
        mBackIcon.setOnClickListener(v -> getActivity().getSupportFragmentManager().popBackStack());
        mBackIcon.setVisibility(View.VISIBLE);

        mValues = new ArrayList<>();
        // The chart gets one data set labelled with the life string; it starts empty and is filled
        // by setValues.
        mBarDataSet = new BarDataSet(mValues, getString(R.string.life));
        mBarDataSet.setDrawIcons(false);
        mBarDataSet.setColor(getResources().getColor(R.color.navListBackground));
        mDataSet = new ArrayList<>();
        mDataSet.add(mBarDataSet);

        mBarData = new BarData(mDataSet);

        mBarData.setValueTextSize(10);
        mBarData.setBarWidth(5f);
        // A new list replaces the one passed to the data set above; setChart hands this one over.
        mValues = new ArrayList<>();
        mTempDataItem = new ArrayList<>();
        chart.setData(mBarData);

        chart.setDescription(getString(R.string.life));

        // Disposes a controller left by an earlier view of this instance before a new one is
        // created.
        if (mAIDiagnosticApiController != null) {
            mAIDiagnosticApiController.disposeCompositeDisposable();
        }
        mAIDiagnosticApiController = new AIDiagnosticAPIController(Objects.requireNonNull(getContext()));

        showProgressBar(getActivity(), getString(R.string.loading));
        // Order matters: setMk clears the list and loads mk, then setCassettes appends, reverses
        // and draws; the spinner shown just above is dismissed at the end of setCassettes.
        setMk();
        setCassettes();
    }

    private void setChart() {
        // Re-attaches the current entries and the labels from mTempDataItem, then recomputes the
        // data bounds and redraws.
        mBarDataSet.setValues(mValues);
        chart.setXaxisLabel(mTempDataItem, getContext());
        ((BarData) chart.getData()).notifyDataChanged();
        chart.notifyDataSetChanged();
        chart.invalidate();
    }

    private void setValues() {
        mValues.clear();
        float spaceForBar  = 10f;
        chart.setmSpaceForBar(spaceForBar);
        for (int i = 0; i < mTempDataItem.size(); i++) {
            // Bar i sits at x = i * 10 with its height from the item's status; for example mk [A,
            // B] and cassettes [C] give C at 0, B at 10 and A at 20.
            mValues.add(new BarEntry(i * chart.getmSpaceForBar(), mTempDataItem.get(i).getStatus()));
        }
    }

    private void setMk() {
        mTempDataItem.clear();
        mTempDataItem.addAll(mk);
    }

    private void setCassettes() {
        mTempDataItem.addAll(cassettes);
        // Reversing after appending gives the last cassette the first bar position and the first
        // mk item the last.
        Collections.reverse(mTempDataItem);
        setValues();
        setChart();
        dismissProgressBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dispose imidiately when destroy fragment
        if (mAIDiagnosticApiController != null)
            mAIDiagnosticApiController.disposeCompositeDisposable();
    }
}
