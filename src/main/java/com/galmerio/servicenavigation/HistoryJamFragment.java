/*
 * Shows a bar chart of daily jam counts for one device serial number and one code over a chosen
 * date range, with day, week or month grouping. Picking a range sends a history request and
 * rebuilds mListDates as one yyyy/MM/dd string per day. When the reply arrives, setHistoryJam
 * lines it up against those days into mTempDataItem, filling gaps with zero. The chosen interval
 * then turns mTempDataItem into bar entries and labels, and setChart draws them. The same
 * regrouping runs when the interval filter changes, which reuses mTempDataItem without a new
 * request.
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

public class HistoryJamFragment extends BaseFragment implements OnErrorResponse {

    public static final String TAG = "HistoryJamFragment";

    private static final String ARG_AI_SERIAL_NUMBER = "ARG_AI_SERIAL_NUMBER";
    private static final String ARG_ITEM_SELECTED = "ARG_ITEM_SELECTED";

    private OnDiagnosticListener mOnDiagnosticListener;
    private AIDiagnosticAPIController mAIDiagnosticApiController;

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

    private ArrayList<BarEntry> mValues;
    private ArrayList<IBarDataSet> mDataSet;
    private TIME_INTERVAL mSelectedFilter;
    private BarDataSet mBarDataSet;
    private BarData mBarData;
    private ArrayList<JamDataItem> mTempDataItem;

    private ArrayList<String> mListDates;
    private SimpleDateFormat mSimpleDateFormat;

    private String mSerialNumber;
    private String mCode;
    private View mView;

    /**
     * Kept empty so the framework can re-create the fragment; its inputs come back through the
     * arguments Bundle instead.
     */
    public HistoryJamFragment() {
    }

    /**
     * Stores both values in the arguments Bundle so they are restored when the fragment is
     * re-created, and onCreate reads them back.
     */
    public static HistoryJamFragment newInstance(String serialNumber, String code) {
        HistoryJamFragment fragment = new HistoryJamFragment();
        Bundle args = new Bundle();
        args.putString(ARG_AI_SERIAL_NUMBER, serialNumber);
        args.putString(ARG_ITEM_SELECTED, code);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mSerialNumber = bundle.getString(ARG_AI_SERIAL_NUMBER);
            mCode = bundle.getString(ARG_ITEM_SELECTED);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_history_jam, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // Kept so onErrorResponseFailed can show the HTTP error on the root view.
        mView = view;
        // onViewCreated can run again for the same fragment instance, so subscriptions held by the
        // previous controller are disposed before it is replaced.
        if (mAIDiagnosticApiController != null) {
            mAIDiagnosticApiController.disposeCompositeDisposable();
        }
        mAIDiagnosticApiController = new AIDiagnosticAPIController(Objects.requireNonNull(getContext()));
        mTvCode.setText(mCode);
        mTitle.setText(R.string.jam_graph);
        mBackIcon.setImageResource(R.drawable.ico_base_backarrow_01);
        mBackIcon.setOnClickListener(v -> getActivity().getSupportFragmentManager().popBackStack());
        mBackIcon.setVisibility(View.VISIBLE);

        mValues = new ArrayList<>();
        mListDates = new ArrayList<>();
        mSimpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);


        mValues = new ArrayList<>();
        mTempDataItem = new ArrayList<>();

        // The default range starts today shifted by Defines.GRAPH_LAST_DEFAULT_DAYS days and ends
        // today.
        Calendar beginCalendar = Calendar.getInstance();
        beginCalendar.add(Calendar.DAY_OF_YEAR, Defines.GRAPH_LAST_DEFAULT_DAYS);
        Calendar endCalendar = Calendar.getInstance();
        mDatePicker.init(beginCalendar, endCalendar);
        mDatePicker.setListener(this::setDateRange);

        // Each choice regroups the already fetched days in mTempDataItem and redraws, with 4
        // passed to the chart for days and 1 for weeks and months.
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

        mTvTimeInterval.onDayClick();
        // Issues the first request for the default range.
        setDateRange(beginCalendar, endCalendar);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnDiagnosticListener, or attaching fails with a
        // RuntimeException.
        if (context instanceof OnDiagnosticListener) {
            mOnDiagnosticListener = (OnDiagnosticListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnDiagnosticListener");
        }
    }

    /**
     * Wraps the current mValues in a fresh data set each time, so each redraw gets new chart data
     * objects.
     */
    private void setBarData() {
        mBarDataSet = new BarDataSet(mValues, getString(R.string.count));

        mBarDataSet.setDrawIcons(false);
        mBarDataSet.setColor(getResources().getColor(R.color.colorOrange));

        mDataSet = new ArrayList<>();
        mDataSet.add(mBarDataSet);

        mBarData = new BarData(mDataSet);
        mBarData.setValueTextSize(10f);
        // Bar width is in x-axis units and entries sit one unit apart, so a gap of 0.1 is left
        // between bars.
        mBarData.setBarWidth(0.9f);
        mBarData.setValueFormatter(new BarDataFormatter(0));
    }

    /**
     * Sends the request first, then rebuilds mListDates with every calendar day from beginCal to
     * endCal inclusive. setHistoryJam later uses this list as the full set of days to show.
     */
    private void setDateRange(Calendar beginCal, Calendar endCal) {
        ErrorHistoryRequest request = getErrorCallHistoryRequest(beginCal, endCal);
        showProgressBar(HistoryJamFragment.this.getActivity(), getString(R.string.loading));
        mAIDiagnosticApiController.getListJamHistory(mSerialNumber, request, HistoryJamFragment.this);

        Calendar cDay = Calendar.getInstance();
        cDay.setTimeInMillis(beginCal.getTimeInMillis());
        mListDates.clear();
        // Stops once the day passes endCal, so a range of one day yields one entry and a begin
        // after the end yields none.
        while (!cDay.after(endCal)) {
            Date currentDate = new Date(cDay.getTimeInMillis());
            String dateStr = mSimpleDateFormat.format(currentDate);
            cDay.add(Calendar.DATE, 1);
            mListDates.add(dateStr);
        }
    }

    /**
     * For each day in mListDates, takes the first reply item with that exact date string, or a
     * zero item if none matches. For example, with days A, B and C and a reply holding only B, the
     * result is A:0, B:item, C:0. Reply items for days outside the range are dropped, and an empty
     * reply gives all zeros.
     */
    private void setHistoryJam(ArrayList<JamDataItem> listJam) {
        ArrayList<JamDataItem> tempList = new ArrayList<>();
        for (String date : mListDates) {
            int index = 0;
            boolean checkContain = false;
            for (JamDataItem item : listJam) {
                if (date.equals(item.getDate())) {
                    checkContain = true;
                    break;
                } else {
                    index += 1;
                }
            }
            if (checkContain) {
                JamDataItem item = listJam.get(index);
                tempList.add(item);
            } else {
                tempList.add(new JamDataItem(date, 0));
            }
        }
        mTempDataItem = new ArrayList<>();
        mTempDataItem.addAll(tempList);
    }

    /**
     * The request always carries a single code, this fragment's mCode, and the period bounds are
     * formatted with Utils.formatDate_PeriodRequest.
     */
    private ErrorHistoryRequest getErrorCallHistoryRequest(Calendar beginCal, Calendar endCal) {
        ErrorHistoryRequest request = new ErrorHistoryRequest();
        ArrayList<String> listCodes = new ArrayList<>();
        listCodes.add(mCode);

        Period period = new Period();
        period.setStartDate(Utils.formatDate_PeriodRequest(beginCal.getTimeInMillis()));
        period.setEndDate(Utils.formatDate_PeriodRequest(endCal.getTimeInMillis()));

        request.setCodes(listCodes);
        request.setPeriod(period);
        return request;
    }

    /**
     * One bar per day, with x equal to the day's position, and mListDates replaced by the item
     * dates in the same order.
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
     * mBarData is built from mValues, so the chart draws whatever the last set*Values call
     * produced.
     */
    private void setChart(int timeInterval) {
        setBarData();
        chart.setData(mBarData);
        mBarDataSet.setValues(mValues);
        chart.setTimeInterval(timeInterval);
        // mListDates supplies the x-axis labels, so it must hold one label per entry in mValues.
        chart.setXAxisLabelFormat(mListDates, timeInterval);
        chart.animateY(500);
        chart.notifyDataSetChanged();
        chart.invalidate();
    }

    /**
     * Cuts mTempDataItem into consecutive buckets of up to 7 days. Each bucket is summed and
     * labeled with its first day's date. For example, 10 days split into two buckets, days 0 to 6
     * and days 7 to 9. The number of buckets comes from Utils.getCountWeek.
     */
    private void setWeekValues() {
        mListDates = new ArrayList<>();
        mValues = new ArrayList<>();

        int counts = Utils.getCountWeek(mTempDataItem.size());
        // j is not reset per bucket, so each bucket continues where the previous one stopped.
        int j = 0;

        for (int i = 0; i < counts; i++) {
            int count = 0;
            float dataSum = 0.0f;
            String beginDate = "";
            for (; j < mTempDataItem.size(); j +=1) {
                if (count == 0) {
                    beginDate = mTempDataItem.get(j).getDate();
                }

                // The 8th day is not consumed here; j still points at it, so it starts the next
                // bucket.
                if (count >= 7 ) {
                    break;
                } else {
                    if (mTempDataItem.get(j) != null) {
                        dataSum += mTempDataItem.get(j).getValue();
                        count += 1;
                    } else {
                        break;
                    }
                }
            }
            mValues.add(new BarEntry(i, dataSum));
            mListDates.add(beginDate);
        }
    }

    /**
     * Merges runs of days that share the same MM/yyyy label into one bar. The sum restarts
     * whenever the label differs from the last one added. This relies on mTempDataItem being in
     * date order, as setHistoryJam builds it, so each month forms one contiguous run.
     */
    private void setMonthValues() {
        // init data
        mListDates = new ArrayList<>();
        mValues = new ArrayList<>();
        int dataSum = 0;
        int index = 0;
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < mTempDataItem.size(); i++) {
            try {
                SimpleDateFormat postFormater = new SimpleDateFormat("MM/yyyy", Locale.ENGLISH);
                Date newDate = mSimpleDateFormat.parse(mTempDataItem.get(i).getDate());

                calendar.setTimeInMillis(newDate.getTime());
                String newDateStr = postFormater.format(newDate);
                // The first day seeds the first label and a zero bar, so the comparison below
                // always has a previous label.
                if (i == 0) {
                    mListDates.add(newDateStr);
                    mValues.add(index, new BarEntry(index, 0.0f));
                }

                if (mListDates.get(mListDates.size() - 1).equals(newDateStr)) {
                    dataSum = dataSum + mTempDataItem.get(i).getValue();
                    mValues.set(index, new BarEntry(index, dataSum));
                } else {
                    index += 1;
                    mListDates.add(newDateStr);
                    dataSum = mTempDataItem.get(i).getValue();
                    mValues.add(index, new BarEntry(index, dataSum));
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onListCBMHistory(CBM cbmHistory) {

    }

    /**
     * Rebuilds the data for the current range, then regroups it for whichever interval is
     * selected. If no interval has been selected yet, nothing is drawn, but the progress bar is
     * still dismissed.
     */
    @Override
    public void onListJamHistory(ArrayList<JamDataItem> listJamHistory) {
        setHistoryJam(listJamHistory);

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

        dismissProgressBar();
    }

    @Override
    public void onListErrorCallHistory(ArrayList<ErrorCallItem> errorCallItems) {

    }

    @Override
    public void onListJams(Jams jams) {

    }

    @Override
    public void onListErrorCalls(ErrorCalls errorCalls) {

    }

    @Override
    public void onErrorResponseFailed(int responseStatus) {
        showHTTPError(responseStatus, mView);
        dismissProgressBar();
    }

    @Override
    public void onShowTimeOutSession() {
        dismissProgressBar();
        if (getView() != null) {
            showSnackBar(R.string.session_timeout, getView());
        }
    }

    @Override
    public void onShowMessage(int messageValue) {
        if (getView() != null) {
            showSnackBar(messageValue, getView());
        }
    }

    /**
     * Hides the progress bar and lets the host activity route away with the status code.
     */
    @Override
    public void onStatusExitScreen(int statusCode) {
        dismissProgressBar();
        mOnDiagnosticListener.routeHomeScreenError(statusCode);
    }

    /**
     * Disposes any pending request subscriptions so they are not kept alive past the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAIDiagnosticApiController != null) {
            mAIDiagnosticApiController.disposeCompositeDisposable();
        }
    }
}
