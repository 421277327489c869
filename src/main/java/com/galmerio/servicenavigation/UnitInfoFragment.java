/*
 * Shows one selected unit of a device as a bar chart of its current value and a line chart of its
 * history over a chosen date range. newInstance stores the starting current values and history as
 * JSON in the arguments, and onCreate parses them back. onViewCreated binds the views and sets up
 * the date picker and charts, then draws the starting data through onUnitInfo and
 * onUnitInfoHistory, the same callbacks the API controller calls with its responses. Picking a new
 * range asks the controller for history, and two buttons switch which chart is visible.
 */
package com.galmerio.servicenavigation;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.Gson;
import com.galmerio.servicenavigation.api.aidiagnostic.AIDiagnosticAPIController;
import com.galmerio.servicenavigation.api.aidiagnostic.OnUnitInfoResponse;
import com.galmerio.servicenavigation.common.Defines;
import com.galmerio.servicenavigation.customui.AILineChart;
import com.galmerio.servicenavigation.customui.AiLineDataSet;
import com.galmerio.servicenavigation.customui.AiUnitHorizontalBarChart;
import com.galmerio.servicenavigation.customui.BarDataFormatter;
import com.galmerio.servicenavigation.customui.CustomDataErrorXAxisRenderer;
import com.galmerio.servicenavigation.event.OnDiagnosticListener;
import com.galmerio.servicenavigation.model.json.aidiagnostic.CurrentUnit;
import com.galmerio.servicenavigation.model.json.aidiagnostic.CurrentUnits;
import com.galmerio.servicenavigation.model.json.aidiagnostic.FloatData;
import com.galmerio.servicenavigation.model.json.aidiagnostic.Period;
import com.galmerio.servicenavigation.model.json.aidiagnostic.Unit;
import com.galmerio.servicenavigation.model.json.aidiagnostic.UnitHistoryRequest;
import com.galmerio.servicenavigation.model.json.aidiagnostic.UnitInfoList;
import com.galmerio.servicenavigation.model.json.aidiagnostic.UnitInfoRequest;
import com.galmerio.servicenavigation.model.json.aidiagnostic.Units;
import com.galmerio.servicenavigation.utils.GsonDataUtils;
import com.galmerio.servicenavigation.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class UnitInfoFragment extends BaseFragment implements OnUnitInfoResponse {
    public static final String TAG = "UnitInfoFragment";


    @BindView(R.id.tvCode)
    TextView mTvCode;
    @BindView(R.id.currentButton)
    Button currentButton;
    @BindView(R.id.graphButton)
    Button graphButton;
    @BindView(R.id.chart)
    AILineChart lineChart;
    @BindView(R.id.headerTitle)
    TextView headerTitle;
    @BindView(R.id.headerLeftIcon)
    ImageView backIcon;
    @BindView(R.id.barChart)
    AiUnitHorizontalBarChart mBarChart;

    private View mView;

    private AIDiagnosticAPIController mAIDiagnosticAPIController;
    private OnDiagnosticListener mOnDiagnosticListener;

    /**
     * Parsed from the arguments in onCreate and drawn once, by defaultUnitData, when the view is
     * created; no request is made for this first view.
     */
    private CurrentUnits mDefaultCurrentUnits;
    private Units mDefaultHistoryUnit;
    private String mUnitInfoSelected;
    private String mSerialNumber;
    /**
     * Holds only the selected unit's name and is sent as the unit list in every history request.
     */
    private ArrayList<String> mListUnitName;

    /**
     * X-axis label dates in yyyy/MM/dd form, as setUnitInfoLineDataSet parses them; a date's index
     * here becomes its point's x value, so the list must be rebuilt before history for that range
     * is drawn.
     */
    private ArrayList<String> mListDates;

    private ArrayList<IBarDataSet> mListDataSet;
    private BarData mBarData;
    private BarDataSet mBarDataSet;
    /**
     * Current units waiting to be drawn; setValues may replace a single item with five padded
     * items in place.
     */
    private ArrayList<CurrentUnit> mTempBarDataItem;

    public UnitInfoFragment() {
        // Required empty public constructor
    }

    private final static String ARG_UNITS_INFO = "ARG_UNITS_INFO";
    private final static String ARG_AI_UNITS_INFO_HISTORY = "ARG_AI_UNITS_INFO_HISTORY";
    private final static String ARG_AI_SERIAL_NUMBER = "ARG_AI_SERIAL_NUMBER";
    private final static String ARG_ITEM_SELECTED = "ARG_ITEM_SELECTED";

    /**
     * The model objects are passed as JSON strings, and the same GsonDataUtils instance parses
     * them back in onCreate, so both sides use the same format.
     */
    public static UnitInfoFragment newInstance(String serialNumber, CurrentUnits currentUnits, Units unitHistory, String unitSelected) {
        UnitInfoFragment fragment = new UnitInfoFragment();

        Gson gson = GsonDataUtils.getGson();
        String currentUnitsData = gson.toJson(currentUnits);
        String unitHistoryData = gson.toJson(unitHistory);

        Bundle args = new Bundle();
        args.putString(ARG_UNITS_INFO, currentUnitsData);
        args.putString(ARG_AI_UNITS_INFO_HISTORY, unitHistoryData);
        args.putString(ARG_AI_SERIAL_NUMBER, serialNumber);
        args.putString(ARG_ITEM_SELECTED, unitSelected);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Created even when there are no arguments, so history requests never get a null list; if
        // ARG_ITEM_SELECTED is absent the list holds one null entry.
        mListUnitName = new ArrayList<>();
        if(bundle != null) {
            String defaultCurrentUnitsJson = bundle.getString(ARG_UNITS_INFO);
            String defaultUnitHistoryJson = bundle.getString(ARG_AI_UNITS_INFO_HISTORY);

            Gson gson = GsonDataUtils.getGson();
            mDefaultCurrentUnits = gson.fromJson(defaultCurrentUnitsJson, CurrentUnits.class);
            mDefaultHistoryUnit = gson.fromJson(defaultUnitHistoryJson, Units.class);

            mSerialNumber = bundle.getString(ARG_AI_SERIAL_NUMBER);
            mUnitInfoSelected = bundle.getString(ARG_ITEM_SELECTED);
            mListUnitName.add(mUnitInfoSelected);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_unit_info, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        mView = view;
        // Disposes the old controller's subscriptions when the view is created again for the same
        // fragment, so responses to earlier requests do not arrive at the new views.
        if (mAIDiagnosticAPIController != null) {
            mAIDiagnosticAPIController.disposeCompositeDisposable();
        }
        mAIDiagnosticAPIController = new AIDiagnosticAPIController(Objects.requireNonNull(getContext()));

        headerTitle.setText(R.string.unit_info);
        mTvCode.setText(getUnitInfoValue());
        backIcon.setImageResource(R.drawable.ico_base_backarrow_01);
        backIcon.setOnClickListener(v -> Objects.requireNonNull(getActivity()).getSupportFragmentManager().popBackStack());
        backIcon.setVisibility(View.VISIBLE);

        Calendar startCalendar = Calendar.getInstance();
        // The range starts today shifted by Defines.GRAPH_LAST_DEFAULT_DAYS days and ends today;
        // the picker and the starting labels share these calendars.
        startCalendar.add(Calendar.DATE, Defines.GRAPH_LAST_DEFAULT_DAYS);
        final Calendar endCalendar = Calendar.getInstance();
        // Must exist before defaultUnitData runs, because onUnitInfo clears and refills it.
        mTempBarDataItem = new ArrayList<>();

        // init period calendar and listener
        (lineChart.getDateRangePicker()).init(startCalendar, endCalendar);
        (lineChart.getDateRangePicker()).setListener((b, c) -> UnitInfoFragment.this.setDateRange(b, c));

        (lineChart.getLineChart()).setYChartBounds(0,101);
        (lineChart.getLineChart()).getDescription().setEnabled(false);
        (lineChart.getLineChart()).setYAxisFormat("");

        // Runs after the chart bounds and formats are set, so the starting data is drawn with
        // them.
        defaultUnitData(startCalendar, endCalendar);

        // Each button highlights itself, clears the other button's background and shows only its
        // own chart.
        currentButton.setOnClickListener(v1 -> {
            v1.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_primary));
            graphButton.setBackground(null);
            lineChart.setVisibility(View.GONE);
            mBarChart.setVisibility(View.VISIBLE);
        });

        graphButton.setOnClickListener(v1 -> {
            v1.setBackground(getResources().getDrawable(R.drawable.rounded_rectangle_primary));
            currentButton.setBackground(null);
            lineChart.setVisibility(View.VISIBLE);
            mBarChart.setVisibility(View.GONE);
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnDiagnosticListener because onStatusExitScreen sends errors
        // through it; any other host fails here at attach time.
        if (context instanceof OnDiagnosticListener) {
            mOnDiagnosticListener = (OnDiagnosticListener) context;
        }
        else {
            throw new RuntimeException(context.toString()
                    + " must implement OnDiagnosticListener");
        }
    }

    /**
     * Called by the date picker. It rebuilds the labels first because onUnitInfoHistory uses
     * mListDates to place the points of the response. The progress bar shown here is dismissed by
     * whichever callback the controller calls.
     */
    private void setDateRange(final Calendar start, final Calendar end) {

        // update list dates
        mListDates = lineChart.getLineChart().getListDates(start, end);
        // setup labels for X axis
        lineChart.getLineChart().setXAxisLabel(mListDates, 4);

        // setup period to request data
        Period period  = new Period();
        period.setStartDate(Utils.formatDate_PeriodRequest(start.getTimeInMillis()));
        period.setEndDate(Utils.formatDate_PeriodRequest(end.getTimeInMillis()));

        // setup method request
        UnitHistoryRequest unitHistoryRequest = new UnitHistoryRequest(mListUnitName, period);

        // requesting latest data to update new period
        showProgressBar(getActivity(), getString(R.string.loading));
        mAIDiagnosticAPIController.getUnitInfoHistory(mSerialNumber, unitHistoryRequest, this);

    }

    /**
     * Builds labels for the starting range the same way setDateRange does, then draws the parsed
     * arguments directly instead of requesting data.
     */
    private void defaultUnitData(Calendar start, Calendar end) {

        // update list dates
        mListDates = lineChart.getLineChart().getListDates(start, end);
        // setup labels for X axis
        lineChart.getLineChart().setXAxisLabel(mListDates, 4);

        onUnitInfo(mDefaultCurrentUnits);
        onUnitInfoHistory(mDefaultHistoryUnit);
    }

    /**
     * Relies on setValues having just built mBarDataSet from mTempBarDataItem. It wraps that set
     * in bar data, installs the custom axis renderer and labels, and sizes the bars.
     */
    private void setBarChart() {
        mListDataSet = new ArrayList<>();
        mListDataSet.add(mBarDataSet);
        mBarData = new BarData(mListDataSet);
        mBarData.setValueFormatter(new BarDataFormatter(0));
        mBarData.setValueTextSize(10);
        mBarChart.setData(mBarData);

        mBarChart.setXAxisRenderer(new CustomDataErrorXAxisRenderer(mBarChart.getViewPortHandler(),
                    mBarChart.getXAxis(), mBarChart.getTransformer(
                    YAxis.AxisDependency.RIGHT), mBarChart, CustomDataErrorXAxisRenderer.DATA_ERROR_RENDER.UNIT_INFO));

        mBarChart.setXaxisLabel(mTempBarDataItem, getContext());

        // With five items, including the padded single-unit case, bars are 7.0 wide; any other
        // count gets 5.
        float barWidth = mTempBarDataItem.size() == 5 ? 7.0f : 5;
        mBarData.setBarWidth(barWidth);
        mBarChart.notifyDataSetChanged();
        mBarChart.invalidate();
    }

    /**
     * Builds one line data set per unit in the history; any date that cannot be parsed aborts the
     * whole build.
     */
    private ArrayList<ILineDataSet> getUnitInfoLineDataSet(Units units) throws ParseException {
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();

        for (Unit unit : units.getUnitList()) {
            setUnitInfoLineDataSet(dataSets, unit);
        }

        return dataSets;
    }

    /**
     * Turns one unit's history into chart points by matching each data date to a label index. The
     * scan resumes from the last match, so history dates are assumed to be in ascending order. For
     * example, with seven labels and data on the third and fifth, the points get x = 2 and x = 4,
     * and the second search starts at index 2.
     */
    private void setUnitInfoLineDataSet(ArrayList<ILineDataSet> dataSets, Unit unit) throws ParseException {
        ArrayList<Entry> values = new ArrayList<>();
        // Data dates use dashes and labels use slashes; both are parsed to midnight Date values so
        // they compare equal.
        SimpleDateFormat mDateFormatRequest = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        SimpleDateFormat mListDateDisplay = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
        int startIndex = 0;
        int labelIndex;
        for (FloatData data : unit.getHistory().getDataList()) {
            // get value and time series

            // convert data request date to date
            Date dataRequestDate = mDateFormatRequest.parse(data.getDate());

            // loop in list labels date to find index, continuing from the last position
            for (labelIndex = startIndex; labelIndex != mListDates.size(); labelIndex++) {
                // convert temp date in loop to date to compare
                Date dataDateFormat = mListDateDisplay.parse(mListDates.get(labelIndex));
                // The point's label is the date in the graph display format from Utils.
                if (Objects.requireNonNull(dataDateFormat).equals(dataRequestDate)) {
                    values.add(new Entry(labelIndex, data.getIntValue(), Utils.getDateGraphFormat(dataRequestDate.getTime())));
                    break;
                }
            }
            // If no label matched, that data point is dropped and startIndex stays where it was,
            // so later dates can still be found.
            if (labelIndex != mListDates.size()) startIndex = labelIndex;
        }

        // The unit's color decides both the line color and its legend text.
        ColorUnitInfo colorUnitInfo = new ColorUnitInfo(unit).setColorUnitInfo();
        int color = colorUnitInfo.getColorRes();
        String description = colorUnitInfo.getColor();
        dataSets.add(new AiLineDataSet(values, description, color));
    }

    /**
     * Maps a unit's color name to a color resource and a localized name. It also turns the line
     * chart's legend on, or off for an unknown color, which then keeps black and the raw color
     * string. With several units, the last one mapped decides whether the legend shows.
     */
    private class ColorUnitInfo {
        private Unit unit;
        private int colorRes;
        private String color;

        public ColorUnitInfo(Unit unit) {
            this.unit = unit;
        }

        public int getColorRes() {
            return colorRes;
        }

        public String getColor() {
            return color;
        }

        public ColorUnitInfo setColorUnitInfo() {
            colorRes = getResources().getColor(R.color.colorBlack);
            color = unit.getColor();
            (lineChart.getLineChart()).getLegend().setEnabled(true);
            switch (color) {
                case "black":
                    colorRes = getResources().getColor(R.color.colorBlack);
                    color = getResources().getString(R.string.black);
                    break;
                case "cyan":
                    colorRes = getResources().getColor(R.color.cyan);
                    color = getResources().getString(R.string.cyan);

                    break;
                case "magenta":
                    colorRes = getResources().getColor(R.color.magenta);
                    color = getResources().getString(R.string.magenta);
                    break;
                case "yellow":
                    colorRes = getResources().getColor(R.color.yellow);
                    color = getResources().getString(R.string.yellow);
                    break;
                default:
                    (lineChart.getLineChart()).getLegend().setEnabled(false);
                    break;
            }
            return this;
        }
    }

    /**
     * Order is black, yellow, magenta, cyan; MPAndroidChart repeats the list by entry index, so
     * bar i gets colors[i % 4].
     */
    private int[] getColors() {

        return new int[] {
                getResources().getColor(R.color.colorBlack),
                getResources().getColor(R.color.yellow),
                getResources().getColor(R.color.magenta),
                getResources().getColor(R.color.cyan)
        };

    }

    /**
     * Builds bar entries from mTempBarDataItem, spaced getmSpaceForBar apart (set to 10 here,
     * giving x = 0, 10, 20, ...). A single item is padded into five so one real bar sits at the
     * center.
     */
    private void setValues() {
        ArrayList<BarEntry> yVals = new ArrayList<>();
        mBarChart.setmSpaceForBar(10f);
        boolean isTempCall = false;
        if(mTempBarDataItem.size() == 1) {
            isTempCall = true;
            ArrayList<CurrentUnit> tempItems = new ArrayList<>();
            for(int i = 0; i < 5; i ++){
                CurrentUnit tempItem = new CurrentUnit();
                // Index 2 is the middle of five; the other four are zero-valued placeholders with
                // an empty color.
                if (i == 2) {
                    tempItem = mTempBarDataItem.get(0);
                }else {
                    tempItem.setStatusValue(0);
                    tempItem.setColor("");
                }
                tempItems.add(tempItem);
            }

            // Replaced in place so setBarChart sees five items and picks the wider bar width.
            mTempBarDataItem.clear();
            mTempBarDataItem.addAll(tempItems);
        }
        for(int i = 0; i < mTempBarDataItem.size(); i ++){
            yVals.add(new BarEntry(i * mBarChart.getmSpaceForBar(), mTempBarDataItem.get(i).getStatusValue()));
        }

        mBarDataSet = new BarDataSet(yVals, "");
        mBarDataSet.setDrawIcons(false);

        // Padded data is drawn all black, so the real bar's color does not depend on its position.
        if (isTempCall) {
            mBarDataSet.setColors(new int [] {getResources().getColor(R.color.colorBlack)});
        } else {
            mBarDataSet.setColors(getColors());
        }
    }

    /**
     * Maps the selected unit key to its status label; null or any other key shows empty text.
     */
    private String getUnitInfoValue() {
        if (mUnitInfoSelected != null) {
            switch (mUnitInfoSelected) {
                case "charging":
                    return getString(R.string.charging_unit_status);
                case "transferring":
                    return getString(R.string.transfer_unit_status);
                case "fixing":
                    return getString(R.string.fixing_unit_status);
                case "developing":
                    return getString(R.string.developer_unit_status);
                case "drum":
                    return getString(R.string.drum_unit_status);

                default:
                    return "";
            }
        }
        return "";
    }

    // my unit info list response
    @Override
    public void onUnitInfoList(UnitInfoList unitInfoList) {

    }

    // draws the current unit values on the bar chart
    @Override
    public void onUnitInfo(CurrentUnits currentUnits) {
        // Replaces the contents rather than the list, because mTempBarDataItem is the list
        // setValues and setBarChart read.
        mTempBarDataItem.clear();
        mTempBarDataItem.addAll(currentUnits.getCurrentUnits());
        setValues();
        setBarChart();
        // Also runs for the starting data, where no progress bar was shown.
        dismissProgressBar();
    }

    // draws the unit history on the line chart
    @Override
    public void onUnitInfoHistory(Units unitHistory) {
        UnitInfoRequest unitInfoRequest = new UnitInfoRequest();
        unitInfoRequest.setUnitNames(mListUnitName);
        try {
            // setup data set
            ArrayList<ILineDataSet> dataSets = getUnitInfoLineDataSet(unitHistory);
            LineData data = new LineData(dataSets);

            // setup data into chart
            (lineChart.getLineChart()).setLineChartData(data, dataSets);

            (lineChart.getLineChart()).getCustomMarker().setFormat("%d");

            (lineChart.getLineChart()).notifyDataSetChanged();
            (lineChart.getLineChart()).invalidate();

        } catch (ParseException e) {
            e.printStackTrace();
            // A date parse failure is reported as HTTP error 500, and the chart keeps its previous
            // data.
            onUnitInfoFailed(500);
        }
        dismissProgressBar();
    }


    /**
     * The controller calls this when the session has expired; a snackbar tells the user.
     */
    @Override
    public void onShowTimeOutSession() {
        dismissProgressBar();
        showSnackBar(R.string.session_timeout, requireView());
    }
    @Override
    public void onShowMessage(int message) {
        showSnackBar(message, requireView());
    }

    @Override
    public void onUnitInfoFailed(int responseCode) {
        showHTTPError(responseCode, mView);
        dismissProgressBar();
    }

    /**
     * Passes the status to the host through the listener saved in onAttach.
     */
    @Override
    public void onStatusExitScreen(int status) {
        dismissProgressBar();
        mOnDiagnosticListener.routeHomeScreenError(status);
    }

    /**
     * Disposes the controller's subscriptions so pending requests do not call back after the
     * fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAIDiagnosticAPIController != null) {
            mAIDiagnosticAPIController.disposeCompositeDisposable();
        }
    }
}
