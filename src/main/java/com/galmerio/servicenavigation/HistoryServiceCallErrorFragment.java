/*
 * Shows a bar chart of daily counts for one error code on one serial number, over a date range
 * picked by the user, grouped by day, week or month. Arguments supply the serial number and code;
 * onViewCreated builds the API controller, wires the date picker and interval filter, then
 * requests the default range. setDateRange sends the request and fills mListDates with every day
 * in the range. When the response arrives, onListErrorCallHistory pads missing days with zero into
 * mTempDataItem, the selected grouping rebuilds mValues and mListDates, and setChart redraws.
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
import com.galmerio.servicenavigation.api.aidiagnostic.OnErrorResponse;
import com.galmerio.servicenavigation.common.Defines.TIME_INTERVAL;
import com.galmerio.servicenavigation.common.Defines;
import com.galmerio.servicenavigation.customui.AIDateRangePicker;
import com.galmerio.servicenavigation.customui.AiBarChart;
import com.galmerio.servicenavigation.customui.BarDataFormatter;
import com.galmerio.servicenavigation.customui.TimeIntervalFilterTV;
import com.galmerio.servicenavigation.event.OnDiagnosticListener;
import com.galmerio.servicenavigation.model.ErrorCallItem;
import com.galmerio.servicenavigation.model.JamDataItem;
import com.galmerio.servicenavigation.model.json.aidiagnostic.CBM;
import com.galmerio.servicenavigation.model.json.aidiagnostic.ErrorCalls;
import com.galmerio.servicenavigation.model.json.aidiagnostic.ErrorHistoryRequest;
import com.galmerio.servicenavigation.model.json.aidiagnostic.Jams;
import com.galmerio.servicenavigation.model.json.aidiagnostic.Period;
import com.galmerio.servicenavigation.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class HistoryServiceCallErrorFragment extends BaseFragment implements OnErrorResponse {
    public static final String TAG = HistoryServiceCallErrorFragment.class.getSimpleName();
    /**
     * Bar values for the current grouping, with x running 0, 1, 2…; replaced on each regrouping
     * and read by setBarData.
     */
    private ArrayList<BarEntry> mValues;
    private ArrayList<IBarDataSet> mDataSet;
    private BarDataSet mBarDataSet;
    private BarData mBarData;

    private String mSerialNumber;
    private AIDiagnosticAPIController mAIDiagnosticApiController;
    private String mCode;
    /**
     * Daily items padded to one per date in the requested range, in date order; the single source
     * for the day, week and month groupings.
     */
    private ArrayList<ErrorCallItem> mTempDataItem;


    @BindView(R.id.chart)
    AiBarChart chart;
    @BindView(R.id.tvInterval)
    TimeIntervalFilterTV mTvTimeInterval;
    @BindView(R.id.datePicker)
    AIDateRangePicker mDatePicker;
    @BindView(R.id.headerTitle)
    TextView mTitle;
    @BindView(R.id.tvCode)
    TextView mTvCode;
    @BindView(R.id.headerLeftIcon)
    ImageView mBackIcon;

    private View mView;
    /**
     * List of dates which fit into selected date range in AIDateRangePicker
     */
    private ArrayList<String> mListDates;
    /**
     * yyyy/MM/dd
     */
    private SimpleDateFormat mSimpleDateFormat;
    /**
     * Chooses which grouping onListErrorCallHistory applies. While it is null, a response pads the
     * data but redraws nothing.
     */
    private TIME_INTERVAL mSelectedFilter;
    private OnDiagnosticListener mOnDiagnosticListener;


    public HistoryServiceCallErrorFragment() {
    }

    /**
     * Both strings travel in the arguments Bundle, so onCreate can read them back when the system
     * recreates the fragment.
     */
    public static HistoryServiceCallErrorFragment newInstance(String serialNumber, String selectedItem) {
        HistoryServiceCallErrorFragment fragment = new HistoryServiceCallErrorFragment();
        Bundle args = new Bundle();
        args.putString("ARG_AI_SERIAL_NUMBER", serialNumber);
        args.putString("ARG_ITEM_SELECTED", selectedItem);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mSerialNumber = bundle.getString("ARG_AI_SERIAL_NUMBER");
            mCode = bundle.getString("ARG_ITEM_SELECTED");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_history_service_call, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        mView = view;
        // onViewCreated can run again on the same instance, for example when it returns from the
        // back stack. The old controller's subscriptions are disposed before it is replaced.
        if (mAIDiagnosticApiController != null) {
            mAIDiagnosticApiController.disposeCompositeDisposable();
        }
        // Throws if the fragment is not attached to a context.
        mAIDiagnosticApiController = new AIDiagnosticAPIController(Objects.requireNonNull(getContext()));
        mTvCode.setText(mCode);
        mTvCode.setAllCaps(true);
        mTitle.setText(R.string.service_call_error);
        mBackIcon.setImageResource(R.drawable.ico_base_backarrow_01);

        mBackIcon.setOnClickListener(v -> getActivity().getSupportFragmentManager().popBackStack());
        mBackIcon.setVisibility(View.VISIBLE);
        mValues = new ArrayList<>();
        mListDates = new ArrayList<>();
        mSimpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
        mTempDataItem = new ArrayList<>();
        Calendar startCalendar = Calendar.getInstance();
        // The start is today shifted by Defines.GRAPH_LAST_DEFAULT_DAYS days. The start lies
        // before the end only if that constant is negative; a value of -6 would give seven daily
        // labels.
        startCalendar.add(Calendar.DAY_OF_YEAR, Defines.GRAPH_LAST_DEFAULT_DAYS);
        Calendar endCalendar = Calendar.getInstance();
        mDatePicker.init(startCalendar, endCalendar);
        // Each range picked in the picker sends a new request and rebuilds the daily date list.
        mDatePicker.setListener((from, to) -> setDateRange(from, to));
        mTvTimeInterval.setTimeIntervalListener(new TimeIntervalFilterTV.TimeIntervalFilterListener() {
            @Override
            public void onSelectDay() {
                mSelectedFilter = TIME_INTERVAL.DAY;
                setDayValues();
                setChart(4);
            }

            @Override
            public void onSelectWeek() {
                mSelectedFilter = TIME_INTERVAL.WEEK;
                setWeekValues();
                setChart(1);
            }

            @Override
            public void onSelectMonth() {
                mSelectedFilter = TIME_INTERVAL.MONTH;
                setMonthValues();
                setChart(1);
            }
        });

        // Runs before the first request is sent. If it leaves mSelectedFilter set to DAY, the
        // first response is drawn per day.
        mTvTimeInterval.onDayClick();
        setDateRange(startCalendar, endCalendar);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnDiagnosticListener) {
            mOnDiagnosticListener = (OnDiagnosticListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnDiagnosticListener");
        }
    }

    private void setBarData() {
        // Called on every redraw, so each chart update gets a fresh data set built over the
        // current mValues.
        mBarDataSet = new BarDataSet(mValues, getString(R.string.count));
        mBarDataSet.setDrawIcons(false);
        mBarDataSet.setColor(getResources().getColor(R.color.colorOrange));

        mDataSet = new ArrayList<>();
        mDataSet.add(mBarDataSet);
        mBarData = new BarData(mDataSet);
        mBarData.setValueTextSize(10f);
        mBarData.setBarWidth(0.9f);
        mBarData.setValueFormatter(new BarDataFormatter(0));
    }

    /**
     * Set date range for query
     *
     * @param startCalendar: start calendar
     * @param endCalendar:   end calendar
     */
    private void setDateRange(Calendar startCalendar, Calendar endCalendar) {
        ErrorHistoryRequest errorCallHistoryRequest = getErrorCallHistoryRequest(startCalendar, endCalendar);
        showProgressBar(getActivity(), getString(R.string.loading));
        mAIDiagnosticApiController.getListErrorCallHistory(mSerialNumber, errorCallHistoryRequest, this);

        // Works on a copy so the caller's start calendar is not moved. Days are added until the
        // copy passes endCalendar, so the end day is included when the start's time of day is not
        // later than the end's. A three-day span yields three strings.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startCalendar.getTimeInMillis());
        // This list is filled only after the request call returns. The response handler later
        // reads it to pad missing days.
        mListDates.clear();
        while (!calendar.after(endCalendar)) {
            Date date = new Date(calendar.getTimeInMillis());
            String dateFormat = mSimpleDateFormat.format(date);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            mListDates.add(dateFormat);
        }
    }

    /**
     * Produces exactly one item per date in mListDates, in that order. For each date it takes the
     * first response item whose date string matches exactly, so server dates must use yyyy/MM/dd.
     * Items outside the range are dropped, and later duplicates are ignored. Dates [a, b, c] with
     * a response holding only b=5 give [a=0, b=5, c=0].
     */
    private void setHistoryServiceCallItems(ArrayList<ErrorCallItem> list) {
        ArrayList<ErrorCallItem> items = new ArrayList<>();
        for (String date : mListDates) {
            boolean isExisted = false;
            int index = 0;
            for (ErrorCallItem item : list) {
                if (date.equals(item.getDate())) {
                    isExisted = true;
                    break;
                }
                index++;
            }
            if (isExisted) {
                items.add(list.get(index));
            } else {
                // No data for this date: count is 0
                ErrorCallItem item = new ErrorCallItem(date, 0);
                items.add(item);
            }
        }
        mTempDataItem = new ArrayList<>();
        mTempDataItem.addAll(items);
    }

    /**
     * Get request data for query
     *
     * @param startDate: start date
     * @param endDate:   end date
     * @return request data
     */
    private ErrorHistoryRequest getErrorCallHistoryRequest(Calendar startDate, Calendar endDate) {
        // The request always carries a single code, mCode. Both period ends use
        // Utils.formatDate_PeriodRequest.
        ErrorHistoryRequest request = new ErrorHistoryRequest();
        ArrayList<String> listCodes = new ArrayList<>();
        listCodes.add(mCode);
        Period period = new Period();
        period.setStartDate(Utils.formatDate_PeriodRequest(startDate.getTimeInMillis()));
        period.setEndDate(Utils.formatDate_PeriodRequest(endDate.getTimeInMillis()));
        request.setCodes(listCodes);
        request.setPeriod(period);
        return request;
    }

    /**
     * The same argument goes to both setTimeInterval and setXAxisLabelFormat. Callers pass 4 for
     * days and 1 for weeks and months.
     */
    private void setChart(int rotateAngle) {
        setBarData();
        chart.setData(mBarData);
        mBarDataSet.setValues(mValues);
        chart.setTimeInterval(rotateAngle);
        chart.setXAxisLabelFormat(mListDates, rotateAngle);
        // notifyDataSetChanged and invalidate make the chart recompute from the new data and
        // redraw.
        chart.animateY(500);
        chart.notifyDataSetChanged();
        chart.invalidate();
    }

    /**
     * One bar per padded day, with x equal to the day's index and the label equal to its date.
     */
    private void setDayValues() {
        mListDates = new ArrayList<>();
        mValues = new ArrayList<>();
        for (int i = 0; i < mTempDataItem.size(); i++) {
            mValues.add(new BarEntry(i, mTempDataItem.get(i).getValue()));
            mListDates.add(mTempDataItem.get(i).getDate());
        }
    }

    /**
     * Combine data by week, labelled with the first date of each week
     */
    private void setWeekValues() {
        mListDates = new ArrayList<>();
        mValues = new ArrayList<>();
        // The number of bars comes from Utils.getCountWeek. If it exceeds the number of groups the
        // data fills, each extra bar gets value 0 and an empty label.
        int countWeek = Utils.getCountWeek(mTempDataItem.size());

        int i = 0;
        // "i" carries over between weeks so each week continues from the next item
        for (int indexWeek = 0; indexWeek < countWeek; indexWeek++) {
            float value = 0;
            String date = "";
            int count = 0;
            // Takes up to seven consecutive items per week. With ten days and two weeks, the bars
            // sum days 1–7 and 8–10, labelled with day 1's and day 8's dates.
            while (i < mTempDataItem.size()) {
                if (count == 0) {
                    date = mTempDataItem.get(i).getDate();
                }
                if (count < 7 && mTempDataItem.get(i) != null) {
                    value += mTempDataItem.get(i).getValue();
                    count++;
                    i++;
                } else {
                    break;
                }
            }

            mValues.add(new BarEntry(indexWeek, value));
            mListDates.add(date);
        }
    }

    // Combine data by month
    private void setMonthValues() {
        mListDates = new ArrayList<>();
        mValues = new ArrayList<>();

        // month is both the bar index and the x value. value holds the running sum for the current
        // month.
        int month = 0;
        int value = 0;
        Calendar calendar = Calendar.getInstance();

        for (int i = 0; i < mTempDataItem.size(); i++) {
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("MM/yyyy", Locale.ENGLISH);
                Date date = mSimpleDateFormat.parse(mTempDataItem.get(i).getDate());
                calendar.setTimeInMillis(date.getTime());
                if (i == 0) {
                    mListDates.add(dateFormat.format(date));
                    mValues.add(month, new BarEntry(month, 0));
                }

                // Compares only with the last label, so days are merged only while they are
                // consecutive; the padded list is already in date order. Counts 1, 2, 0 in one
                // month and 4, 1 in the next give bars (0, 3) and (1, 5).
                if (mListDates.get(mListDates.size() - 1).equals(dateFormat.format(date))) {
                    value += mTempDataItem.get(i).getValue();
                    mValues.set(month, new BarEntry(month, value));
                } else {
                    month++;
                    mListDates.add(dateFormat.format(date));
                    value = mTempDataItem.get(i).getValue();
                    mValues.add(month, new BarEntry(month, value));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onShowMessage(int messageId) {
        showSnackBar(messageId, requireView());
    }

    @Override
    public void onListErrorCallHistory(ArrayList<ErrorCallItem> list) {
        // Pads the response to the requested range before grouping, so every grouping sees one
        // item per day.
        setHistoryServiceCallItems(list);
        if (mSelectedFilter == TIME_INTERVAL.DAY) {
            setDayValues();
            setChart(4);
        } else if (mSelectedFilter == TIME_INTERVAL.WEEK) {
            setWeekValues();
            setChart(1);
        } else if (mSelectedFilter == TIME_INTERVAL.MONTH) {
            setMonthValues();
            setChart(1);
        }
        // The progress bar shown in setDateRange is hidden on success here, or on failure in the
        // error callbacks below.
        dismissProgressBar();
    }

    @Override
    public void onListCBMHistory(CBM cbm) {

    }

    @Override
    public void onShowTimeOutSession() {
        dismissProgressBar();
        showSnackBar(R.string.session_timeout, requireView());
    }

    @Override
    public void onListJams(Jams optionJams) {

    }

    @Override
    public void onListJamHistory(ArrayList<JamDataItem> listJam) {

    }

    @Override
    public void onListErrorCalls(ErrorCalls errorCalls) {

    }

    @Override
    public void onErrorResponseFailed(int statusCode) {
        showHTTPError(statusCode, mView);
        dismissProgressBar();
    }

    @Override
    public void onStatusExitScreen(int status) {
        dismissProgressBar();
        // Hands the status to the host activity, which onAttach guarantees implements
        // OnDiagnosticListener.
        mOnDiagnosticListener.routeHomeScreenError(status);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops pending controller subscriptions so no callback reaches a destroyed fragment.
        if (mAIDiagnosticApiController != null) {
            mAIDiagnosticApiController.disposeCompositeDisposable();
        }
    }
}
