/*
 * Charts a device's toner history over a date range the user picks. newInstance puts the serial
 * number in the arguments and onCreate reads it back. onViewCreated binds views, builds the API
 * controller, sets a default range and loads it. Each later range change from the picker runs the
 * same path. setDateRange rebuilds the x-axis date labels in mListDates, shows the spinner and
 * requests history with this fragment as callback. The success callback turns each toner's history
 * into one colored line whose x values index into mListDates. Each of the four callbacks dismisses
 * the spinner. The host activity must implement OnDiagnosticListener.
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
import com.github.mikephil.charting.utils.EntryXComparator;
import com.galmerio.servicenavigation.api.aidiagnostic.AIDiagnosticAPIController;
import com.galmerio.servicenavigation.api.aidiagnostic.OnConsumableResponse;
import com.galmerio.servicenavigation.common.Defines;
import com.galmerio.servicenavigation.customui.AILineChart;
import com.galmerio.servicenavigation.customui.AiLineDataSet;
import com.galmerio.servicenavigation.event.OnDiagnosticListener;
import com.galmerio.servicenavigation.model.json.aidiagnostic.IntData;
import com.galmerio.servicenavigation.model.json.aidiagnostic.Period;
import com.galmerio.servicenavigation.model.json.aidiagnostic.PeriodRequest;
import com.galmerio.servicenavigation.model.json.aidiagnostic.Supply;
import com.galmerio.servicenavigation.model.json.aidiagnostic.Toner;
import com.galmerio.servicenavigation.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class ConsumableFragment extends BaseFragment implements OnConsumableResponse {
    public static final String TAG = "ConsumableFragment";
    private static final String ARG_AI_SERIAL_NUMBER = "ARG_AI_SERIAL_NUMBER";
    /**
     * Holds the current x-axis labels, parsed as yyyy/MM/dd. A label's index is the x value of
     * points on that day. setDateRange sets this list before each request and setLineDataSet reads
     * it when the response arrives.
     */
    private ArrayList<String> mListDates;
    private String mSerialNumber;
    /**
     * A new controller is made in each onViewCreated. The previous one's
     * disposeCompositeDisposable is called first.
     */
    private AIDiagnosticAPIController mAIDiagnosticApiController;
    /**
     * Set in onAttach and used to hand exit status codes to the host.
     */
    private OnDiagnosticListener mOnDiagnosticListener;
    /**
     * Kept as the anchor view for HTTP error snackbars.
     */
    private View mView;

    @BindView(R.id.headerTitle)
    TextView headerTitle;
    @BindView(R.id.headerLeftIcon)
    ImageView backIcon;
    @BindView(R.id.chart)
    AILineChart lineChart;

    public ConsumableFragment() {
    }

    public static ConsumableFragment newInstance(String serialNumber) {
        // The serial number travels in the arguments bundle, which Android restores when it
        // recreates the fragment.
        ConsumableFragment frg = new ConsumableFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_AI_SERIAL_NUMBER, serialNumber);
        frg.setArguments(bundle);
        return frg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments mSerialNumber stays null and is passed as-is to
            // getConsumableHistory.
            mSerialNumber = getArguments().getString(ARG_AI_SERIAL_NUMBER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_consumable, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        mView = view;
        if (mAIDiagnosticApiController != null) {
            mAIDiagnosticApiController.disposeCompositeDisposable();
        }
        mAIDiagnosticApiController = new AIDiagnosticAPIController(Objects.requireNonNull(getContext()));

        headerTitle.setText(R.string.consumables);
        backIcon.setImageResource(R.drawable.ico_base_backarrow_01);
        backIcon.setOnClickListener(v -> {
            // Requires an attached activity; otherwise requireNonNull throws.
            Objects.requireNonNull(getActivity()).getSupportFragmentManager().popBackStack();
        });
        backIcon.setVisibility(View.VISIBLE);
        Calendar calendarStart = Calendar.getInstance();
        // The start is today shifted by GRAPH_LAST_DEFAULT_DAYS days, so a negative constant moves
        // it into the past while the end stays today.
        calendarStart.add(Calendar.DATE, Defines.GRAPH_LAST_DEFAULT_DAYS);
        Calendar calendarEnd = Calendar.getInstance();

        lineChart.getDateRangePicker().init(calendarStart, calendarEnd);
        // Every later range choice calls setDateRange, which sends a new request.
        lineChart.getDateRangePicker().setListener(this::setDateRange);
        // The y axis is fixed from 0 to 101 and labelled with %, which suits the toner remaining
        // amount values.
        lineChart.getLineChart().setYChartBounds(0, 101);
        lineChart.getLineChart().setYAxisFormat("%");

        // The first load uses the same path as a picker change.
        setDateRange(calendarStart, calendarEnd);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host without the interface fails here at attach time instead of later in
        // onStatusExitScreen.
        if (context instanceof OnDiagnosticListener) {
            mOnDiagnosticListener = (OnDiagnosticListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnDiagnosticListener");
        }
    }

    private void setDateRange(Calendar calendarStart, Calendar calendarEnd) {
        // Must run before the request, because response handling maps server dates onto this list.
        mListDates = lineChart.getLineChart().getListDates(calendarStart, calendarEnd);
        lineChart.getLineChart().setXAxisLabel(mListDates, 4);

        // The spinner stays up until one of the response callbacks dismisses it.
        showProgressBar(getActivity(), getString(R.string.loading));
        PeriodRequest periodRequest = new PeriodRequest();
        Period period = new Period();
        // Both bounds are turned from epoch milliseconds into strings by
        // Utils.formatDate_PeriodRequest.
        period.setStartDate(Utils.formatDate_PeriodRequest(calendarStart.getTimeInMillis()));
        period.setEndDate(Utils.formatDate_PeriodRequest(calendarEnd.getTimeInMillis()));

        periodRequest.setPeriod(period);
        mAIDiagnosticApiController.getConsumableHistory(mSerialNumber, periodRequest, this);
    }

    /**
     * Builds one data set per toner, in list order. It is labelled with the color name and drawn
     * with the color value. A ParseException on any date aborts the whole chart update.
     */
    private ArrayList<ILineDataSet> getConsumableLineDataSet(Supply supply) throws ParseException {
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        List<Toner> listToners = supply.getTonerList();
        ArrayList<Entry> yValues;
        for (Toner toner : listToners) {
            yValues = new ArrayList<>();
            // A color outside the four known keys leaves colorRes at 0 and keeps the raw color
            // string as the label.
            ColorConsumable mColorConsumable = new ColorConsumable(toner).setColor();
            int colorFill = mColorConsumable.getColorRes();
            String colorToner = mColorConsumable.getColor();
            setLineDataSet(toner, yValues);
            dataSets.add(new AiLineDataSet(yValues, colorToner, colorFill));
        }
        return dataSets;
    }

    private void setLineDataSet(Toner toner, ArrayList<Entry> yValues) throws ParseException {
        // Server dates use dashes and axis labels use slashes. Both are parsed to Date before
        // comparing, so the formats need not match. A point whose date equals the third label
        // becomes Entry(x = 2, y = its value).
        List<IntData> data = toner.getHistory().getDataList();
        SimpleDateFormat formatServer = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
        int mPosition = 0;
        for (IntData intData : data) {
            Date mDateServer = formatServer.parse(intData.getDate());
            // The search starts over for each point, so history may come in any date order. A
            // date outside the list is skipped, and later points are still plotted.
            for (mPosition = 0; mPosition != mListDates.size(); mPosition++) {
                Date mDate = formatDate.parse(mListDates.get(mPosition));
                if (Objects.requireNonNull(mDate).equals(mDateServer)) {
                    // A value that is not an integer string throws NumberFormatException, which
                    // the ParseException handler does not catch.
                    int value = Integer.parseInt(intData.getValue());
                    // The entry carries the date's display text from Utils.getDateGraphFormat as
                    // its data.
                    yValues.add(new Entry(mPosition, value, Utils.getDateGraphFormat(mDateServer.getTime())));
                    break;
                }
            }
        }
        // Sorts points by ascending x, which the charting library expects for line data.
        Collections.sort(yValues, new EntryXComparator());
    }

    @Override
    public void onConsumableHistory(Supply supply) {
        // On a ParseException the stack trace is printed and the chart keeps its previous data.
        // The spinner is still dismissed below.
        try {
            ArrayList<ILineDataSet> dataSets = getConsumableLineDataSet(supply);

            LineData lineData = new LineData(dataSets);

            lineChart.getLineChart().setLineChartData(lineData, dataSets);
            lineChart.getLineChart().setChartDescription(getString(R.string.toner_remaining_amount));
            // After the data is replaced, notify and invalidate make the chart recompute and
            // redraw.
            lineChart.getLineChart().notifyDataSetChanged();
            lineChart.getLineChart().invalidate();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        dismissProgressBar();
    }

    @Override
    public void onConsumableResponseFailed(int statusCode) {
        // Uses the root view saved in onViewCreated as the snackbar anchor.
        showHTTPError(statusCode, mView);
        dismissProgressBar();
    }

    @Override
    public void onShowTimeOutSession() {
        dismissProgressBar();
        // requireView throws if the fragment's view no longer exists.
        showSnackBar(R.string.session_timeout, requireView());
    }

    @Override
    public void onStatusExitScreen(int statusCode) {
        dismissProgressBar();
        // Hands the status code to the host activity, which decides where to route.
        mOnDiagnosticListener.routeHomeScreenError(statusCode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The controller from the last onViewCreated is disposed once the fragment is destroyed.
        if (mAIDiagnosticApiController != null) {
            mAIDiagnosticApiController.disposeCompositeDisposable();
        }
    }

    /**
     * A non-static inner class, because setColor uses the fragment's getResources and getString.
     */
    private class ColorConsumable {
        private Toner toner;
        private int colorRes;
        private String color;

        public ColorConsumable(Toner toner) {
            this.toner = toner;
        }

        public int getColorRes() {
            return colorRes;
        }

        public String getColor() {
            return color;
        }

        /**
         * Sets both fields from the toner's color key. A null key makes the String switch throw
         * NullPointerException.
         */
        public ColorConsumable setColor() {
            colorRes = 0;
            color = toner.getColor();
            switch (color) {
                case "cyan":
                    colorRes = getResources().getColor(R.color.cyan);
                    color = getString(R.string.cyan);
                    break;
                case "magenta":
                    colorRes = getResources().getColor(R.color.magenta);
                    color = getString(R.string.magenta);
                    break;
                case "yellow":
                    colorRes = getResources().getColor(R.color.yellow);
                    color = getString(R.string.yellow);
                    break;
                case "black":
                    colorRes = getResources().getColor(R.color.colorBlack);
                    color = getString(R.string.black);
                    break;
            }
            return this;
        }
    }
}
