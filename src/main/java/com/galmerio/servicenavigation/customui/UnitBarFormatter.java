package com.galmerio.servicenavigation.customui;

import android.content.Context;

import com.galmerio.servicenavigation.R;
import com.galmerio.servicenavigation.model.json.aidiagnostic.CurrentUnit;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;

/**
 * Axis labels of the unit status bars: the unit's colour label, with a second "data error" line
 * when its status is outside 0 to 100.
 */
public class UnitBarFormatter extends ValueFormatter {

    private ArrayList<CurrentUnit> mListData = new ArrayList<>();
    private float mSpaceForBar;
    private Context mContext;

    public UnitBarFormatter(ArrayList<CurrentUnit> items, float spaceForBar, Context context) {
        this.mSpaceForBar = spaceForBar;
        this.mContext = context;
        if (items != null) {
            mListData.addAll(items);
        }
    }

    @Override
    public String getFormattedValue(float value) {
        // Bars sit at x = index * spacing, as in MaintenanceFormater.
        int count = (int) (value / (int) mSpaceForBar);
        if (count < 0 || count >= mListData.size()) {
            return "";
        }
        CurrentUnit unit = mListData.get(count);
        int status = unit.getStatusValue();
        if (status >= 0 && status <= 100) {
            return unit.getColor();
        } else {
            return unit.getColor() + "\n" + mContext.getString(R.string.data_error);
        }
    }
}
