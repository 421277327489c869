/*
 * Inflates three text choices into this row and wires each click to a handler that first
 * highlights the clicked choice through select and then calls the matching listener method. The
 * listener is optional and can be set or replaced at any time; with a null listener the highlight
 * still changes. onDayClick is public, so a caller can preselect day from code, and that call also
 * fires onSelectDay.
 */
package com.galmerio.servicenavigation.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmerio.servicenavigation.R;

/**
 * Day / week / month selector. Exactly one choice is highlighted, and each choice reports to the
 * listener at once.
 */
public class TimeIntervalFilterTV extends LinearLayout {

    public interface TimeIntervalFilterListener {
        void onSelectDay();

        void onSelectWeek();

        void onSelectMonth();
    }

    private TextView mDay;
    private TextView mWeek;
    private TextView mMonth;
    private TimeIntervalFilterListener mListener;

    public TimeIntervalFilterTV(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the returned view is this layout itself and the three ids are
        // looked up among its new children.
        View layout = LayoutInflater.from(context).inflate(R.layout.layout_time_interval_filter, this, true);
        mDay = layout.findViewById(R.id.day);
        mWeek = layout.findViewById(R.id.week);
        mMonth = layout.findViewById(R.id.month);
        mDay.setOnClickListener(v -> onDayClick());
        mWeek.setOnClickListener(v -> onWeekClick());
        mMonth.setOnClickListener(v -> onMonthClick());
    }

    public void setTimeIntervalListener(TimeIntervalFilterListener listener) {
        mListener = listener;
    }

    public void onDayClick() {
        select(mDay);
        if (mListener != null) mListener.onSelectDay();
    }

    private void onWeekClick() {
        select(mWeek);
        if (mListener != null) mListener.onSelectWeek();
    }

    private void onMonthClick() {
        select(mMonth);
        if (mListener != null) mListener.onSelectMonth();
    }

    /**
     * No choice is selected after construction. Each call marks only the passed view and resets
     * the other two; for example select(mWeek) gives day and month the gray border.
     */
    private void select(TextView selected) {
        for (TextView choice : new TextView[]{mDay, mWeek, mMonth}) {
            boolean isSelected = choice == selected;
            choice.setSelected(isSelected);
            choice.setBackgroundResource(isSelected ? R.drawable.rounded_rectangle_primary : R.drawable.rounded_rectangle_border_gray);
        }
    }
}
