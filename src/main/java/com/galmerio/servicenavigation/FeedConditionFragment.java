/*
 * Shows a line chart of paper feed delay for one cassette of one printer over a date range the
 * user can change. onCreate reads the serial number, cassette and code from the arguments set by
 * newInstance, and onViewCreated sets up the header and chart and then calls setDateRange, which
 * the chart's date picker also calls on every change. setDateRange rebuilds the x-axis labels in
 * mListDates and asks the API controller for CBM history. The reply comes back through the
 * OnErrorResponse callbacks, where onListCBMHistory draws two lines whose x values are indexes
 * into mListDates. The success, error, timeout and exit callbacks each dismiss the progress bar
 * that setDateRange shows.
 */
package com.galmerio.servicenavigation;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.galmerio.servicenavigation.api.aidiagnostic.AIDiagnosticAPIController;
import com.galmerio.servicenavigation.api.aidiagnostic.OnErrorResponse;
import com.galmerio.servicenavigation.common.Defines;
import com.galmerio.servicenavigation.customui.AILineChart;
import com.galmerio.servicenavigation.customui.AiLineDataSet;
import com.galmerio.servicenavigation.event.OnDiagnosticListener;
import com.galmerio.servicenavigation.model.ErrorCallItem;
import com.galmerio.servicenavigation.model.JamDataItem;
import com.galmerio.servicenavigation.model.json.aidiagnostic.CBM;
import com.galmerio.servicenavigation.model.json.aidiagnostic.CBMHistoryRequest;
import com.galmerio.servicenavigation.model.json.aidiagnostic.ErrorCalls;
import com.galmerio.servicenavigation.model.json.aidiagnostic.FloatData;
import com.galmerio.servicenavigation.model.json.aidiagnostic.FloatHistory;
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

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link FeedConditionFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FeedConditionFragment extends BaseFragment implements OnErrorResponse
{
    public static final String TAG = "FeedConditionFragment";

    /**
     * ButterKnife.bind in onViewCreated fills these fields through
     * FeedConditionFragment_ViewBinding, so they are null before the view exists.
     */
    @BindView(R.id.headerTitle)
    TextView mTitle;

    @BindView(R.id.tvCode)
    TextView mTvCode;

    @BindView(R.id.headerLeftIcon)
    ImageView backButton;

    @BindView(R.id.chart)
    AILineChart mChart;

    /**
     * Bundle keys that newInstance writes and onCreate reads back.
     */
    private static final String ARG_AI_SERIAL_NUMBER = "ARG_AI_SERIAL_NUMBER";
    private static final String ARG_ITEM_SELECTED = "ARG_ITEM_SELECTED";
    private static final String ARG_ITEM_CODE = "ARG_ITEM_CODE";

    /**
     * Copied from the arguments in onCreate. All three stay null when the fragment comes from the
     * no-argument newInstance.
     */
    private String mSerialNumber;
    private String mCassette;
    private String mCode;

    /**
     * X-axis labels for the range most recently passed to setDateRange. getEntries turns a data
     * point's date into its index in this list, so it has to be filled before a CBM reply is
     * handled.
     */
    private ArrayList<String> mListDates;

    private AIDiagnosticAPIController mAIDiagnosticApiController;

    /**
     * Root view from onViewCreated, kept so onErrorResponseFailed can show HTTP errors on it.
     */
    private View mView;

    /**
     * Set in onAttach, which throws if the host does not implement the interface, so it is
     * non-null once the fragment is attached.
     */
    private OnDiagnosticListener mOnDiagnosticListener;

    public FeedConditionFragment()
    {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of this fragment
     *
     * @return A new instance of fragment FeedConditionFragment.
     */
    public static FeedConditionFragment newInstance()
    {
        // Sets no arguments, so the serial number, cassette and code stay null and a later range
        // request has no cassette to parse.
        return new FeedConditionFragment();
    }

    /**
     * itemSelected is the cassette number as text. getCBMHistoryRequest parses it with
     * Integer.parseInt, so it must be a decimal integer.
     */
    public static FeedConditionFragment newInstance(String printerSerial, String itemSelected, String code)
    {
        FeedConditionFragment fragment = new FeedConditionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_AI_SERIAL_NUMBER, printerSerial);
        args.putString(ARG_ITEM_SELECTED, itemSelected);
        args.putString(ARG_ITEM_CODE, code);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Null only when no arguments were set, as with the no-argument factory.
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            mSerialNumber = bundle.getString(ARG_AI_SERIAL_NUMBER);
            mCassette = bundle.getString(ARG_ITEM_SELECTED);
            mCode = bundle.getString(ARG_ITEM_CODE);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_feed_condition, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        mView = view;
        // Created on every view creation and disposed in onDestroyView. requireNonNull throws if the
        // fragment is not attached to a context.
        mAIDiagnosticApiController = new AIDiagnosticAPIController(Objects.requireNonNull(getContext()));

        mTitle.setText(getString(R.string.feed_condition));
        mTvCode.setText(mCode);

        backButton.setImageResource(R.drawable.ico_base_backarrow_01);
        backButton.setVisibility(View.VISIBLE);
        // The back arrow pops this screen off the activity's back stack.
        backButton.setOnClickListener(v ->
        {
            Objects.requireNonNull(getActivity())
                    .getSupportFragmentManager().popBackStack();
        });

        // The default range ends now and starts GRAPH_LAST_DEFAULT_DAYS days away from now. The
        // same two calendars seed the picker and the first request, so the chart and the picker
        // show the same range.
        Calendar startDate = Calendar.getInstance();
        startDate.add(Calendar.DATE, Defines.GRAPH_LAST_DEFAULT_DAYS);
        Calendar endDate = Calendar.getInstance();

        mChart.getDateRangePicker().init(startDate, endDate);
        // Each range the user picks reloads the chart through the same path as the first load.
        mChart.getDateRangePicker().setListener((startCal, endCal) -> FeedConditionFragment.this.setDateRange(startCal, endCal));

        mChart.getLineChart().setChartDescription(getString(R.string.paper_feed_delay));
        mChart.getLineChart().setYAxisFormat("");
        mChart.getLineChart().setYAxisMinimum(0f);

        // Runs after the chart is configured, so the first request and its labels use the
        // configured chart.
        setDateRange(startDate, endDate);
    }

    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);
        if (context instanceof  OnDiagnosticListener)
        {
            mOnDiagnosticListener = (OnDiagnosticListener) context;
        } else
        {
            throw new RuntimeException(context.toString()
                    + " must implement OnDiagnosticListener");
        }
    }

    private void setDateRange(Calendar startCal, Calendar endCal)
    {
        // The progress bar stays up until one of the reply callbacks dismisses it.
        showProgressBar(getActivity(), getString(R.string.loading));
        // The labels are rebuilt before the request is sent, so the reply is mapped against the
        // range it was asked for.
        mListDates = mChart.getLineChart().getListDates(startCal, endCal);

        mChart.getLineChart().setXAxisLabel(mListDates, 4);

        CBMHistoryRequest cbmHistoryRequest = getCBMHistoryRequest(startCal, endCal);
        // Asynchronous: the result arrives in onListCBMHistory, or in one of the error callbacks,
        // with this fragment as the receiver.
        mAIDiagnosticApiController.getListCBMHistory(mSerialNumber, cbmHistoryRequest, this);
    }

    private CBMHistoryRequest getCBMHistoryRequest(Calendar startCal, Calendar endCal)
    {

        // Throws NumberFormatException if mCassette is null or is not a decimal integer.
        Integer iCassette = Integer.parseInt(mCassette);

        CBMHistoryRequest cbmHistoryRequest = new CBMHistoryRequest();

        ArrayList<Integer> list = new ArrayList<>();
        // The request carries a list of cassettes, but this screen always sends exactly one.
        list.add(iCassette);

        Period period = new Period();
        period.setStartDate(Utils.formatDate_PeriodRequest(startCal.getTimeInMillis()));
        period.setEndDate(Utils.formatDate_PeriodRequest(endCal.getTimeInMillis()));

        cbmHistoryRequest.setCassette(list);
        cbmHistoryRequest.setPeriod(period);

        return cbmHistoryRequest;
    }

    /**
     * Needs both the average and the current part. If either is missing the list stays empty, and
     * onListCBMHistory then falls back to a fixed y range.
     */
    private ArrayList<ILineDataSet> getCBMDataSet(CBM cbm) throws ParseException
    {
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();

        if (cbm.getAverage() != null && cbm.getCurrent() != null)
        {
            FloatHistory averageCBM = cbm.getAverage().getHistory();
            FloatHistory currentCBM = cbm.getCurrent().getHistory();

            // Current delay goes first in orange and the average goes second in dark gray. Both
            // map their points through getEntries against the same mListDates.
            dataSets.add(new AiLineDataSet(getEntries(currentCBM), getString(R.string.delay_count),
                    getResources().getColor(R.color.colorOrange)));

            dataSets.add(new AiLineDataSet(getEntries(averageCBM),
                    getString(R.string.average_delay), getResources().getColor(R.color.colorDarkGray)));

        }

        return dataSets;
    }

    /**
     * Each entry's x value is the index of its date in mListDates, and points whose date is not in
     * the list are dropped. indexDate only moves forward, so data must be in ascending date order.
     * With the list holding days 1 to 3 and data for day 3 then day 2, day 3 maps to x=2 and day 2
     * is never found.
     */
    private ArrayList<Entry> getEntries(FloatHistory averageCBM) throws ParseException
    {
        int indexDate = 0;
        ArrayList<Entry> entries = new ArrayList<>();

        // Data times use dashes and labels use slashes. A data time and a label for the same day
        // both parse to local midnight, so equals matches them by day.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        SimpleDateFormat labelDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
        for (FloatData data: averageCBM.getDataList())
        {
            Date dateAverage = simpleDateFormat.parse(data.getTime());
            int searchStart = indexDate;

            // The search position carries over between data points. A date with no match is
            // skipped, and the search goes on from where it began.
            for (; indexDate != mListDates.size(); indexDate++)
            {
                Date labelDate = labelDateFormat.parse(mListDates.get(indexDate));
                if (Objects.requireNonNull(labelDate).equals(dateAverage))
                {
                    entries.add(new Entry(indexDate, data.getIntValue(),
                            Utils.getDateGraphFormat(dateAverage.getTime())));
                    break;
                }
            }
            if (indexDate == mListDates.size()) indexDate = searchStart;
        }

        return entries;
    }

    /**
     * Replies for other kinds of history. This screen only requests CBM history, so these
     * callbacks do nothing.
     */
    @Override public void onListJamHistory(ArrayList<JamDataItem> listJams) {}

    @Override public void onListErrorCallHistory(ArrayList<ErrorCallItem> listErrorCalls) {}

    @Override
    public void onListJams(Jams jams) {}

    @Override public void onListErrorCalls(ErrorCalls errorCalls) {}

    @Override
    public void onListCBMHistory(CBM cbm)
    {
        try
        {
            ArrayList<ILineDataSet> dataSet = getCBMDataSet(cbm);
            LineData data = new LineData(dataSet);
            // An empty list means the CBM reply lacked its average or current part. The y range is
            // then fixed at 0 to 101 instead of being taken from the data.
            if (data.getDataSets().isEmpty())
            {
                mChart.getLineChart().setYChartBounds(0, 101f);
            } else
            {
                mChart.getLineChart().setYChartBounds(0, data.getYMax());
            }

            mChart.getLineChart().setLineChartData(data);
            // "%d" matches the integer values that getEntries takes from getIntValue.
            mChart.getLineChart().getCustomMarker().setFormat("%d");

            // The chart is told its data changed before it is redrawn, so the redraw uses the new
            // lines.
            mChart.getLineChart().notifyDataSetChanged();
            mChart.getLineChart().invalidate();

        } catch (ParseException e)
        {
            // A date that fails to parse is reported the same way as a server error with code 500.
            e.printStackTrace();
            onErrorResponseFailed(500);
        }
        dismissProgressBar();
    }

    /**
     * Shows the HTTP error on the view saved in onViewCreated.
     */
    @Override public void onErrorResponseFailed(int errorCode)
    {
        showHTTPError(errorCode, mView);
        dismissProgressBar();
    }

    @Override public void onShowTimeOutSession()
    {
        dismissProgressBar();
        // requireView throws if the view has already been destroyed.
        showSnackBar(R.string.session_timeout, requireView());
    }

    @Override public void onShowMessage(int message)
    {
        showSnackBar(message, requireView());
    }

    /**
     * Hands the error status to the host activity, which routes to the home screen.
     */
    @Override public void onStatusExitScreen(int errorStatus)
    {
        dismissProgressBar();
        mOnDiagnosticListener.routeHomeScreenError(errorStatus);
    }

    /**
     * Each onViewCreated builds a new controller, so the controller's subscriptions are dropped
     * together with the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mAIDiagnosticApiController != null) {
            mAIDiagnosticApiController.disposeCompositeDisposable();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mAIDiagnosticApiController != null) {
            mAIDiagnosticApiController.disposeCompositeDisposable();
        }
    }
}
