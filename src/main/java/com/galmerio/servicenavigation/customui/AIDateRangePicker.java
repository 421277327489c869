/*
 * Compound view with two date buttons and an apply button that lets the user pick a from/to date
 * range and reports it to a listener. Only the attribute-set constructor inflates the layout. init
 * must run after that to set the starting dates, fill the button labels and wire the click
 * handlers. Each date button opens a DatePickerDialog bounded so the from date cannot pass the
 * chosen to date, and the to date lies between the chosen from date and the default to date. Apply
 * hands the two selected Calendar objects to the listener.
 */
package com.galmerio.servicenavigation.customui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galmerio.servicenavigation.R;
import com.galmerio.servicenavigation.utils.Utils;

import java.util.Calendar;

public class AIDateRangePicker extends LinearLayout {
    Button fromDateField;
    Button toDateField;
    Button applyButton;
    DatePickerListener listener;
    Calendar defaultFromDate;
    Calendar defaultToDate;
    Calendar selectedFromDate;
    Calendar selectedToDate;

    public AIDateRangePicker(Context context) {
        super(context);
    }

    /**
     * Only this constructor, used when the view is inflated from XML, builds the child views; the
     * other two leave the button fields null.
     */
    public AIDateRangePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AIDateRangePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set to true, the inflated layout becomes children of this view, so the
        // ids below are looked up inside it.
        View layout = inflater.inflate(R.layout.layout_ai_datepicker, this, true);
        fromDateField = layout.findViewById(R.id.fromDate);
        toDateField = layout.findViewById(R.id.toDate);
        applyButton = layout.findViewById(R.id.apply);
    }

    public void setListener(DatePickerListener listener) {
        this.listener = listener;
    }

    /**
     * Copies only the day, month and year of each default into fresh Calendars that keep the
     * current time of day, so later picks never change the caller's objects. Example: a default of
     * 3 March and a call at 14:20 give a selected from date of 3 March 14:20.
     */
    public void init(Calendar defaultFromDate, Calendar defaultToDate) {
        this.defaultFromDate = defaultFromDate;
        this.defaultToDate = defaultToDate;
        selectedFromDate = Calendar.getInstance();
        selectedFromDate.set(Calendar.DAY_OF_MONTH, defaultFromDate.get(Calendar.DAY_OF_MONTH));
        selectedFromDate.set(Calendar.MONTH, defaultFromDate.get(Calendar.MONTH));
        selectedFromDate.set(Calendar.YEAR, defaultFromDate.get(Calendar.YEAR));

        selectedToDate = Calendar.getInstance();
        selectedToDate.set(Calendar.DAY_OF_MONTH, defaultToDate.get(Calendar.DAY_OF_MONTH));
        selectedToDate.set(Calendar.MONTH, defaultToDate.get(Calendar.MONTH));
        selectedToDate.set(Calendar.YEAR, defaultToDate.get(Calendar.YEAR));

        // SET DEFAULT FROM DATE TEXT
        fromDateField.setText(Utils.getStringFromCalendar(defaultFromDate));

        // SET DEFAULT TO DATE TEXT
        toDateField.setText(Utils.getStringFromCalendar(defaultToDate));

        // The dialog opens on the current from date, with no lower bound and the current to date
        // as the upper bound. The pick updates selectedFromDate in place, which also moves the
        // lower bound the to-date dialog uses.
        fromDateField.setOnClickListener(view -> {
            showDatePickerDialog(selectedFromDate, null, selectedToDate, (datePicker, year, month, day) -> {
                selectedFromDate.set(Calendar.DAY_OF_MONTH, day);
                selectedFromDate.set(Calendar.MONTH, month);
                selectedFromDate.set(Calendar.YEAR, year);
                ((Button) view).setText(Utils.getStringFromCalendar(selectedFromDate));
            });
        });

        // The upper bound is the default to date, not the selected one, so the range can never end
        // later than the initial end date.
        toDateField.setOnClickListener(view -> {
            showDatePickerDialog(selectedToDate, selectedFromDate, defaultToDate, (datePicker, year, month, day) -> {
                selectedToDate.set(Calendar.DAY_OF_MONTH, day);
                selectedToDate.set(Calendar.MONTH, month);
                selectedToDate.set(Calendar.YEAR, year);
                ((Button) view).setText(Utils.getStringFromCalendar(selectedToDate));
            });
        });

        // The listener receives the internal Calendar objects themselves, so they keep changing
        // with any later picks.
        applyButton.setOnClickListener(view -> {
            if (listener != null) {
                listener.onApply(selectedFromDate, selectedToDate);
            }
        });
    }

    /**
     * The first parameter only supplies the year, month and day the dialog opens on, and a null
     * bound is left unset. Bounds are set in milliseconds, so they include the time of day each
     * Calendar carries.
     */
    private void showDatePickerDialog(Calendar defaultToDate, Calendar minDate, Calendar maxDate, DatePickerDialog.OnDateSetListener onDateSetListener) {
        DatePickerDialog startDatePicker = new DatePickerDialog(
                getContext(),
                onDateSetListener,
                defaultToDate.get(Calendar.YEAR),
                defaultToDate.get(Calendar.MONTH),
                defaultToDate.get(Calendar.DAY_OF_MONTH));
        if (maxDate != null) {
            startDatePicker.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
        }

        if (minDate != null) {
            startDatePicker.getDatePicker().setMinDate(minDate.getTimeInMillis());
        }

        startDatePicker.show();
    }

    public interface DatePickerListener {
        void onApply(Calendar fromDate, Calendar toDate);
    }
}
