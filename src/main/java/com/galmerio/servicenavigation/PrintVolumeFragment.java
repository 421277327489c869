/*
 * Shows a device's printed-page counts as a stacked bar chart, with a monochrome part and a color
 * part in each bar, for a chosen date range grouped by day, week or month. Each range change
 * requests the counts for the serial number given at creation and rebuilds mListDates with one
 * yyyy/MM/dd label per day of the range. onPrintVolume then lines the response up with those days,
 * fills the gaps with zero and keeps the result in mTempDataItem. Each grouping method turns
 * mTempDataItem into mValues and matching labels, and setChart draws them. mSelectedFilter, set by
 * the interval selector, picks the grouping for each new response, and switching grouping regroups
 * the data already held without a new request.
 */
package com.galmerio.servicenavigation;

import android.content.Context;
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
import com.galmerio.servicenavigation.api.aidiagnostic.AIDiagnosticAPIController;
import com.galmerio.servicenavigation.api.aidiagnostic.OnPrintVolumeResponse;
import com.galmerio.servicenavigation.common.Defines;
import com.galmerio.servicenavigation.customui.AIDateRangePicker;
import com.galmerio.servicenavigation.customui.AiStackBarChart;
import com.galmerio.servicenavigation.customui.StackBarDataFormatter;
import com.galmerio.servicenavigation.customui.TimeIntervalFilterTV;
import com.galmerio.servicenavigation.event.OnDiagnosticListener;
import com.galmerio.servicenavigation.model.PrintVolumeItem;
import com.galmerio.servicenavigation.model.json.aidiagnostic.Period;
import com.galmerio.servicenavigation.model.json.aidiagnostic.PeriodRequest;
import com.galmerio.servicenavigation.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class PrintVolumeFragment extends BaseFragment implements OnPrintVolumeResponse {
    public static final String TAG = "PrintVolumeFragment";
    @BindView(R.id.chart)
    AiStackBarChart chart;
    @BindView(R.id.tvInterval)
    TimeIntervalFilterTV mTvTimeInterval;
    @BindView(R.id.datePicker)
    AIDateRangePicker mDatePicker;
    @BindView(R.id.headerTitle)
    TextView mTitle;
    @BindView(R.id.headerLeftIcon)
    ImageView mBackIcon;
    private View mView;
    /**
     * Read from the arguments in onCreate and sent with each print-volume request; null when the
     * fragment was built without arguments.
     */
    private String mSerialNumber;
    /**
     * One bar entry per bar, each stacking monochrome then color; each grouping method and
     * setDateRange replace the list rather than clear it.
     */
    private ArrayList<BarEntry> mValues;
    /**
     * X-axis labels. After setDateRange it holds every day of the range, and after a grouping
     * method it holds that grouping's bar labels, so what it holds depends on which ran last.
     */
    private ArrayList<String> mListDates;
    private BarDataSet mBarDataSet;
    private BarData mBarData;
    private AIDiagnosticAPIController mAIDiagnosticApiController;
    private OnDiagnosticListener mOnDiagnosticListener;
    private ArrayList<IBarDataSet> mDataSet;
    /**
     * Shared by the range labels, by the match against response dates and by month parsing, so
     * response dates match only if they use this same pattern.
     */
    private SimpleDateFormat mSimpleDateFormat;
    /**
     * Null until the interval selector reports a choice; while it is null, onPrintVolume stores
     * the data but draws nothing.
     */
    private Defines.TIME_INTERVAL mSelectedFilter;
    /**
     * One item per day of the requested range, in order, built from the last response; every
     * grouping reads from it.
     */
    private ArrayList<PrintVolumeItem> mTempDataItem;

    /**
     * The serial number travels in the arguments bundle so it comes back with the fragment;
     * onCreate reads it under the same key.
     */
    public static PrintVolumeFragment newInstance(String serialNumber) {
        PrintVolumeFragment fragment = new PrintVolumeFragment();
        Bundle args = new Bundle();
        args.putString("ARG_AI_SERIAL_NUMBER", serialNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mSerialNumber = getArguments().getString("ARG_AI_SERIAL_NUMBER");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_print_volume, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        mView = view;

        // A recreated view gets a new controller; any previous one is released through
        // disposeCompositeDisposable before it is replaced.
        if (mAIDiagnosticApiController != null) {
            mAIDiagnosticApiController.disposeCompositeDisposable();
        }
        mAIDiagnosticApiController = new AIDiagnosticAPIController(Objects.requireNonNull(getContext()));

        mTitle.setText(R.string.others);
        mBackIcon.setImageResource(R.drawable.ico_base_backarrow_01);
        mBackIcon.setOnClickListener(view1 -> getActivity().getSupportFragmentManager().popBackStack());
        mBackIcon.setVisibility(View.VISIBLE);

        mValues = new ArrayList<>();
        mTempDataItem = new ArrayList<>();
        mListDates = new ArrayList<>();

        // Locale.ENGLISH keeps the label text independent of the device locale, so labels compare
        // equal to response dates.
        mSimpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);

        // The default range starts at now shifted by GRAPH_LAST_DEFAULT_DAYS days (added, so the
        // constant's sign sets the direction) and ends at the current moment held in nextYear.
        Calendar now = Calendar.getInstance();
        now.add(Calendar.DAY_OF_YEAR, Defines.GRAPH_LAST_DEFAULT_DAYS);
        Calendar nextYear = Calendar.getInstance();
        mDatePicker.init(now, nextYear);
        // Each range chosen later in the picker goes through setDateRange and so sends a new
        // request.
        mDatePicker.setListener(this::setDateRange);

        // Each choice records the grouping for later responses and at once regroups whatever
        // mTempDataItem already holds.
        mTvTimeInterval.setTimeIntervalListener(new TimeIntervalFilterTV.TimeIntervalFilterListener() {
            @Override
            public void onSelectDay() {
                mSelectedFilter = Defines.TIME_INTERVAL.DAY;
                setDayValues();
                setChart(4);
            }

            @Override
            public void onSelectWeek() {
                mSelectedFilter = Defines.TIME_INTERVAL.WEEK;
                setWeekValues();
                setChart(1);
            }

            @Override
            public void onSelectMonth() {
                mSelectedFilter = Defines.TIME_INTERVAL.MONTH;
                setMonthValues();
                setChart(1);
            }
        });

        // Selects day grouping on the selector before the first request; onPrintVolume needs
        // mSelectedFilter set to draw anything.
        mTvTimeInterval.onDayClick();
        setDateRange(now, nextYear);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnDiagnosticListener because onStatusExitScreen routes through
        // it.
        if (!(context instanceof OnDiagnosticListener)) {
            throw new RuntimeException(context.toString() + " must implement OnDiagnosticListener");
        }
        mOnDiagnosticListener = (OnDiagnosticListener) context;
    }

    /**
     * Rebuilds the whole chart data from mValues on each call. The two colors map to the two stack
     * values in entry order, so monochrome takes the first color and color takes the second, which
     * matches the stack labels.
     */
    private void setBarData() {
        mBarDataSet = new BarDataSet(mValues, "");
        mBarDataSet.setDrawIcons(false);
        mBarDataSet.setColors(getResources().getColor(R.color.navListBackground), getResources().getColor(R.color.colorOrange));
        String monochrome = getString(R.string.monochrome);
        String color = getString(R.string.color);
        mBarDataSet.setStackLabels(new String[]{monochrome, color});
        mDataSet = new ArrayList<>();
        mDataSet.add(mBarDataSet);
        mBarData = new BarData(mDataSet);
        mBarData.setDrawValues(false);
        mBarData.setValueFormatter(new StackBarDataFormatter(true, "", 0));
        mBarData.setValueTextSize(10);
        chart.setData(mBarData);
    }

    /**
     * interval is passed to the chart unchanged, together with the labels. The day view
     * uses 4; the week and month views use 1.
     */
    private void setChart(int interval) {
        setBarData();
        chart.setFitBars(true);
        chart.setXAxisLabels(mListDates, mValues, interval);
        chart.animateY(500);
        // notifyDataSetChanged followed by invalidate makes the chart recompute from the new data
        // and redraw.
        chart.notifyDataSetChanged();
        chart.invalidate();
    }

    /**
     * Sends the request for the range, then rebuilds mListDates with one label per day from start
     * to end. Days step from the start's time of day, so the end day is included only if its time
     * is not earlier: day 1 at 10:00 to day 3 at 12:00 gives three labels, while day 1 at 10:00 to
     * day 3 at 09:00 gives two.
     */
    private void setDateRange(Calendar startDate, Calendar endDate) {
        mValues = new ArrayList<>();
        showProgressBar(getActivity(), getString(R.string.loading));

        // The request uses the date format from Utils.formatDate_PeriodRequest, not the yyyy/MM/dd
        // label format.
        String strStartDate = Utils.formatDate_PeriodRequest(startDate.getTimeInMillis());
        String strEndDate = Utils.formatDate_PeriodRequest(endDate.getTimeInMillis());
        PeriodRequest request = new PeriodRequest();
        Period period = new Period();
        period.setStartDate(strStartDate);
        period.setEndDate(strEndDate);
        request.setPeriod(period);
        mAIDiagnosticApiController.getPrintVolume(mSerialNumber, request, this);

        //Set list dates from filter
        Calendar currentDate = Calendar.getInstance();
        currentDate.setTimeInMillis(startDate.getTimeInMillis());
        // setPrintVolumeItems aligns the response against this list, so it must hold the range's
        // days when the response is handled.
        mListDates.clear();
        while (!currentDate.after(endDate)) {
            Date date = new Date(currentDate.getTimeInMillis());
            String formatDate = mSimpleDateFormat.format(date);
            currentDate.add(Calendar.DATE, 1);
            mListDates.add(formatDate);
        }
    }

    /**
     * For each label in mListDates, takes the first response item whose date string is equal and
     * turns a day with no match into a zero item. For example, labels a, b, c with a response only
     * for b give [zero, b's counts, zero]. Response items outside the range are dropped, and a
     * later item with a repeated date is ignored. The search restarts for each label, so the work
     * grows as labels times response size.
     */
    private void setPrintVolumeItems(ArrayList<PrintVolumeItem> response) {
        ArrayList<PrintVolumeItem> tempDataItem = new ArrayList<>();
        for (String filterDate : mListDates) {
            int indexResponse = 0;
            boolean isInResponse = false;
            for (PrintVolumeItem printVolumeItem : response) {
                if (filterDate.equals(printVolumeItem.getDate())) {
                    isInResponse = true;
                    break;
                }
                indexResponse++;
            }
            if (isInResponse) {
                tempDataItem.add(response.get(indexResponse));
            } else {
                tempDataItem.add(new PrintVolumeItem(filterDate, 0, 0));
            }
        }
        mTempDataItem = new ArrayList<>();
        mTempDataItem.addAll(tempDataItem);
    }

    /**
     * One bar per day at x positions 0, 1, 2 and so on, labeled with the item's own date, so bars
     * and labels stay the same length.
     */
    private void setDayValues() {
        mListDates = new ArrayList<>();
        mValues = new ArrayList<>();
        for (int i = 0; i < mTempDataItem.size(); i++) {
            PrintVolumeItem dataItem = mTempDataItem.get(i);
            mValues.add(new BarEntry(i, new float[]{dataItem.getMonochrome(), dataItem.getColor()}));
            mListDates.add(mTempDataItem.get(i).getDate());
        }
    }

    /**
     * Sums runs of seven consecutive days into one bar labeled with the run's first date.
     * indexData carries across weeks, and when the eighth item of a run is reached the break comes
     * before the loop step, so that item starts the next week: ten days give bars for days 1–7 and
     * 8–10. Any extra week counted by getCountWeek beyond the data gets a zero bar with an empty
     * label.
     */
    private void setWeekValues() {
        mListDates = new ArrayList<>();
        mValues = new ArrayList<>();
        int monochrome, color;
        int intervalWeek = 7;
        int totalWeek = Utils.getCountWeek(mTempDataItem.size());
        String weekFirstItem;
        int indexData = 0;
        for (int i = 0; i < totalWeek; i++) {
            monochrome = 0;
            color = 0;
            weekFirstItem = "";
            for (int intervalIndex = 0; indexData < mTempDataItem.size(); intervalIndex++, indexData++) {
                PrintVolumeItem dataItem = mTempDataItem.get(indexData);
                if (intervalIndex == 0) {
                    weekFirstItem = mTempDataItem.get(indexData).getDate();
                }
                // The index check caps a week at seven days and leaves indexData on the next
                // week's first item.
                if (intervalIndex >= intervalWeek || dataItem == null) {
                    break;
                }
                monochrome += dataItem.getMonochrome();
                color += dataItem.getColor();
            }
            mValues.add(new BarEntry(i, new float[]{monochrome, color}));
            mListDates.add(weekFirstItem);
        }
    }

    /**
     * Groups days by their MM/yyyy month. The first item opens a zero bar. Each later item in the
     * same month as the last label adds to the running sums and replaces that bar, and a new month
     * opens a new bar with the item's own counts. Only the last label is compared, so days must
     * arrive in date order, which setPrintVolumeItems provides: two days at the end of one month
     * and two at the start of the next give two bars of two days each.
     */
    private void setMonthValues() {
        mListDates = new ArrayList<>();
        mValues = new ArrayList<>();
        SimpleDateFormat monthFormat;
        Calendar calendar = Calendar.getInstance();
        String formattedDate;
        int indexArrDate = 0, monochrome = 0, color = 0;
        for (int i = 0; i < mTempDataItem.size(); i++) {
            PrintVolumeItem dataItem = mTempDataItem.get(i);
            try {
                monthFormat = new SimpleDateFormat("MM/yyyy", Locale.ENGLISH);
                Date responseDate = mSimpleDateFormat.parse(dataItem.getDate());
                calendar.setTimeInMillis(responseDate.getTime());
                formattedDate = monthFormat.format(responseDate);
                if (i == 0) {
                    mListDates.add(formattedDate);
                    mValues.add(indexArrDate, new BarEntry(indexArrDate, new float[]{0, 0}));
                }
                if (mListDates.get(mListDates.size() - 1).equals(formattedDate)) {
                    monochrome += mTempDataItem.get(i).getMonochrome();
                    color += mTempDataItem.get(i).getColor();
                    mValues.set(indexArrDate, new BarEntry(indexArrDate, new float[]{monochrome, color}));
                } else {
                    indexArrDate++;
                    mListDates.add(formattedDate);
                    monochrome = dataItem.getMonochrome();
                    color = dataItem.getColor();
                    mValues.add(indexArrDate, new BarEntry(indexArrDate, new float[]{monochrome, color}));
                }
            } catch (ParseException e) {
                // A date that does not parse is logged and left out of the sums.
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the aligned data, then regroups with the current selection; with no selection the
     * chart is left as it was until a choice on the selector regroups it.
     */
    @Override
    public void onPrintVolume(ArrayList<PrintVolumeItem> response) {
        setPrintVolumeItems(response);
        if (mSelectedFilter == Defines.TIME_INTERVAL.DAY) {
            setDayValues();
            setChart(4);
        } else if (mSelectedFilter == Defines.TIME_INTERVAL.WEEK) {
            setWeekValues();
            setChart(1);
        } else if (mSelectedFilter == Defines.TIME_INTERVAL.MONTH) {
            setMonthValues();
            setChart(1);
        }

        dismissProgressBar();
    }

    /**
     * Like the other callbacks, this dismisses the progress bar shown by setDateRange; the error
     * is shown against the view stored in onViewCreated.
     */
    @Override
    public void onPrintVolumeFailed(int errCode) {
        showHTTPError(errCode, mView);
        dismissProgressBar();
    }

    @Override
    public void onShowTimeOutSession() {
        dismissProgressBar();
        showSnackBar(R.string.session_timeout, requireView());
    }

    @Override
    public void onStatusExitScreen(int errCode) {
        dismissProgressBar();
        // Passes the error code to the host, which decides where to navigate.
        mOnDiagnosticListener.routeHomeScreenError(errCode);
    }

    @Override
    public void onDestroy() {
        // Disposal is tied to the fragment's destruction, while onViewCreated covers controllers
        // replaced when the view is recreated.
        super.onDestroy();
        if (mAIDiagnosticApiController != null) {
            mAIDiagnosticApiController.disposeCompositeDisposable();
        }
    }
}
