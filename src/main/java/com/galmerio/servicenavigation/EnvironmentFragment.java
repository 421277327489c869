/*
 * Shows temperature and humidity history for one device serial number as two line charts over a
 * date range the user picks. onViewCreated binds the views, creates the API controller and calls
 * setDateRange for the default range. setDateRange rebuilds mListDates, the x-axis date labels,
 * shows a progress bar and requests the history with this fragment as the callback.
 * onEnvironmentHistory then turns each reading into a chart entry whose x is that reading's index
 * in mListDates, using the latest range. The failure callbacks dismiss the progress bar and either
 * show an error or route home through the host's OnDiagnosticListener.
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

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.galmerio.servicenavigation.api.aidiagnostic.AIDiagnosticAPIController;
import com.galmerio.servicenavigation.api.aidiagnostic.OnEnvironmentResponse;
import com.galmerio.servicenavigation.common.Defines;
import com.galmerio.servicenavigation.customui.AIDateRangePicker;
import com.galmerio.servicenavigation.customui.AiLineDataSet;
import com.galmerio.servicenavigation.customui.LineChart;
import com.galmerio.servicenavigation.event.OnDiagnosticListener;
import com.galmerio.servicenavigation.model.json.aidiagnostic.Environment;
import com.galmerio.servicenavigation.model.json.aidiagnostic.FloatData;
import com.galmerio.servicenavigation.model.json.aidiagnostic.FloatHistory;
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

/**
 * Acts as its own OnEnvironmentResponse, so every result of the controller's request comes back to
 * the callbacks below on this instance.
 */
public class EnvironmentFragment extends BaseFragment implements OnEnvironmentResponse {

    public static final String TAG = EnvironmentFragment.class.getSimpleName();

    /**
     * Filled by ButterKnife.bind in onViewCreated through EnvironmentFragment_ViewBinding, and
     * null before that.
     */
    @BindView(R.id.tempChart)
    LineChart tempChart;
    @BindView(R.id.humidityChart)
    LineChart humidityChart;
    @BindView(R.id.datePicker)
    AIDateRangePicker dateRangePicker;
    @BindView(R.id.headerTitle)
    TextView headerTitle;
    @BindView(R.id.headerLeftIcon)
    ImageView backIcon;


    /**
     * Root view kept for showHTTPError when a request fails.
     */
    private View mView;
    /**
     * Read from the arguments in onCreate and stays null when the fragment has no arguments.
     */
    private String mSerialNumber;
    /**
     * Recreated on every onViewCreated and disposed in onDestroy.
     */
    private AIDiagnosticAPIController mAIDiagnosticAPIController;
    /**
     * Set in onAttach, and used only by onStatusExitScreen.
     */
    private OnDiagnosticListener mOnDiagnosticListener;
    /**
     * Labels for the current range in the "yyyy/MM/dd" form parsed in getEnvironmentDataSet. Both
     * charts' entries use indices into this list, though it is copied from the temperature chart's
     * labels only.
     */
    private ArrayList<String> mListDates;

    /**
     * Chooses which history, label and colour getEnvironmentDataSet uses.
     */
    private enum ENV_TYPE {
        TEMP,
        HUMIDITY
    }


    public EnvironmentFragment() {
        // Required empty public constructor
    }

    public static EnvironmentFragment newInstance(String serialNumber) {
        EnvironmentFragment fragment = new EnvironmentFragment();
        Bundle args = new Bundle();
        // The key must match the one read in onCreate.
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
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_environment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // When the view is rebuilt on the same instance, the old controller's subscriptions are
        // disposed before it is replaced.
        if (mAIDiagnosticAPIController != null) {
            mAIDiagnosticAPIController.disposeCompositeDisposable();
        }
        // requireNonNull throws if the fragment has no context at this point.
        mAIDiagnosticAPIController = new AIDiagnosticAPIController(Objects.requireNonNull(getContext()));
        mView = view;

        headerTitle.setText(R.string.others);
        backIcon.setImageResource(R.drawable.ico_base_backarrow_01);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        backIcon.setVisibility(View.VISIBLE);

        // Start is today shifted by Defines.GRAPH_LAST_DEFAULT_DAYS days, and the end is today.
        Calendar startDate = Calendar.getInstance();
        startDate.add(Calendar.DAY_OF_MONTH, Defines.GRAPH_LAST_DEFAULT_DAYS);

        Calendar endDate = Calendar.getInstance();
        // The picker is set to the default range and the first request is sent at once; each later
        // selection in the picker sends a new request through setDateRange.
        dateRangePicker.init(startDate, endDate);
        setDateRange(startDate, endDate);
        dateRangePicker.setListener((startCalendar, endCalendar) -> setDateRange(startCalendar, endCalendar));

        // initialize charts
        tempChart.getLegend().setEnabled(false);
        // The y-axis values get a degree-sign suffix here and a percent suffix for humidity.
        tempChart.setYAxisFormat("\u00b0");
        tempChart.getyAxis().setDrawGridLines(false);

        humidityChart.getLegend().setEnabled(false);
        humidityChart.setYAxisFormat("%");
        humidityChart.getyAxis().setDrawGridLines(false);
    }


    /**
     * Each call replaces the x-axis labels and sends one request for the range. The result arrives
     * asynchronously in onEnvironmentHistory or one of the failure callbacks.
     */
    private void setDateRange(Calendar start, Calendar end) {
        ArrayList<String> listTemp = tempChart.getListDates(start, end);
        ArrayList<String> listHumidity = humidityChart.getListDates(start, end);

        // A fresh list on each call, so a response handled after a range change is mapped against
        // the newest labels.
        mListDates = new ArrayList<>();
        mListDates.addAll(listTemp);

        tempChart.setXAxisLabel(listTemp, 4);
        humidityChart.setXAxisLabel(listHumidity, 4);

        PeriodRequest request = new PeriodRequest();
        Period period = new Period();
        period.setStartDate(Utils.formatDate_PeriodRequest(start.getTimeInMillis()));
        period.setEndDate(Utils.formatDate_PeriodRequest(end.getTimeInMillis()));
        request.setPeriod(period);

        // Every callback below dismisses this progress bar.
        showProgressBar(getActivity(), getString(R.string.loading));
        mAIDiagnosticAPIController.getEnvironment(mSerialNumber, request, this);
    }


    /**
     * Builds a list holding exactly one data set for the chosen type. A ParseException from either
     * date format reaches onEnvironmentHistory, which reports it as error 500.
     */
    private ArrayList<ILineDataSet> getEnvironmentDataSet(ENV_TYPE type,
                                                          Environment environment) throws ParseException {
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();

        FloatHistory history;
        if (type == ENV_TYPE.TEMP) {
            history = environment.getTemperature().getHistory();
        } else {
            history = environment.getHumidity().getHistory();
        }

        ArrayList<Entry> entryList = new ArrayList<>();
        // Example: mListDates holds days D0 to D4 and the history has D1 and D3, giving entries at
        // x=1 and x=3 with each reading's int value as y.
        int mIndex = 0;
        // Server dates and label dates use different separators. Both parse to midnight in the
        // default time zone, so the same day gives equal Date values.
        SimpleDateFormat server_formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        SimpleDateFormat graph_formatter = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);

        // mIndex only moves forward, so history must come in the same ascending order as
        // mListDates. A date with no match is skipped, and the search goes on from where it began.
        for (FloatData data : history.getDataList()) {
            Date mDate = server_formatter.parse(data.getDate());
            int searchStart = mIndex;
            //find index of the Entry
            while (mIndex != mListDates.size()) {
                // Each label is parsed again on every comparison.
                Date graphDate = graph_formatter.parse(mListDates.get(mIndex));
                if (Objects.requireNonNull(graphDate).equals(mDate)) {
                    // The break leaves mIndex on the match, so a second reading for the same day
                    // also matches there and adds another entry at the same x.
                    entryList.add(new Entry(mIndex, data.getIntValue(), Utils.getDateGraphFormat(mDate.getTime())));
                    break;
                } else {
                    mIndex++;
                }
            }
            // After an unmatched date the search ends at the list's size. Resetting to searchStart
            // lets the next reading still find its later index.
            if (mIndex == mListDates.size()) mIndex = searchStart;
        }

        // The two types differ only in label text and line colour.
        if (type == ENV_TYPE.TEMP) {
            lineDataSets.add(new AiLineDataSet(entryList,
                    getString(R.string.temperature_label), getResources().getColor(R.color.colorAccent)));

        } else {
            lineDataSets.add(new AiLineDataSet(entryList,
                    getString(R.string.humidity_label), getResources().getColor(R.color.colorOrange)));
        }

        return lineDataSets;
    }


    /**
     * Fills and redraws both charts. A parse failure goes through onEnvironmentResponseFailed with
     * code 500, which dismisses the progress bar itself before the dismiss below runs again.
     */
    @Override
    public void onEnvironmentHistory(Environment environment) {
        try {
            setLineData(environment);

            tempChart.notifyDataSetChanged();
            tempChart.invalidate();
            humidityChart.notifyDataSetChanged();
            humidityChart.invalidate();
        } catch (ParseException e) {
            e.printStackTrace();
            onEnvironmentResponseFailed(500);
        }
        dismissProgressBar();
    }


    @Override
    public void onEnvironmentResponseFailed(int code) {
        // Uses the root view stored in onViewCreated.
        showHTTPError(code, mView);
        dismissProgressBar();
    }

    @Override
    public void onShowTimeOutSession() {
        dismissProgressBar();
        // requireView throws if the fragment no longer has a view.
        showSnackBar(R.string.session_timeout, requireView());
    }

    @Override
    public void onStatusExitScreen(int statusCode) {
        dismissProgressBar();
        // Hands the status code to the host activity, which decides the route home.
        mOnDiagnosticListener.routeHomeScreenError(statusCode);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement OnDiagnosticListener fails at once with a
        // RuntimeException.
        if (context instanceof OnDiagnosticListener) {
            mOnDiagnosticListener = (OnDiagnosticListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnDiagnosticListener");
        }
    }

    /**
     * Temperature is set before humidity, so a parse error in the temperature history leaves the
     * humidity chart unchanged.
     */
    private void setLineData(Environment environment) throws ParseException {
        LineData data = new LineData(getEnvironmentDataSet(ENV_TYPE.TEMP, environment));
        tempChart.setLineChartData(data);
        tempChart.setChartDescription(getString(R.string.temperature_label));
        // The marker prints the value as an integer with a degree sign. Only the temperature chart
        // sets this format here.
        tempChart.getCustomMarker().setFormat("%d\u00b0");

        data = new LineData(getEnvironmentDataSet(ENV_TYPE.HUMIDITY, environment));
        humidityChart.setLineChartData(data);
        humidityChart.setChartDescription(getString(R.string.humidity_label));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends any request still running so no callback reaches a destroyed fragment.
        if (mAIDiagnosticAPIController != null) {
            mAIDiagnosticAPIController.disposeCompositeDisposable();
        }
    }
}
