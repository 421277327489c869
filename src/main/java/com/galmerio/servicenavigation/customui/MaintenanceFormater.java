/*
 * Labels chart positions with maintenance item names. When an item's status is outside 0 to 100 it
 * adds a second line with the data-error string, and CustomDataErrorXAxisRenderer splits labels on
 * that newline.
 */
package com.galmerio.servicenavigation.customui;

import android.content.Context;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.galmerio.servicenavigation.R;
import com.galmerio.servicenavigation.model.MaintenanceDataItem;

import java.util.ArrayList;

public class MaintenanceFormater extends ValueFormatter {

    private ArrayList<MaintenanceDataItem> mListData = new ArrayList<>();
    private float mSpaceForBar;
    private Context mContext;

    public MaintenanceFormater( ArrayList<MaintenanceDataItem> maintenanceItems, float spaceForBar, Context context) {
        this.mSpaceForBar = spaceForBar;
        this.mContext = context;
        if (maintenanceItems != null) {
            mListData.addAll(maintenanceItems);
        }
    }

    @Override
    public String getFormattedValue(float value) {
        // Maps a position back to an item index by dividing by the bar spacing truncated to an
        // int, e.g. value 25 with spacing 10.5 gives 25 / 10 = 2. The spacing must be at least 1
        // and the resulting index within the list.
        int count = (int) (value / (int) mSpaceForBar);
        MaintenanceDataItem maintenanceItem = mListData.get(count);
        int status = maintenanceItem.getStatus();
        // An item flagged by isNull shows only its name, whatever its status.
        if (maintenanceItem.isNull()) {
            return maintenanceItem.getName();
        } else if(status >= 0 && status <= 100) {
            return maintenanceItem.getName();
        } else {
            return maintenanceItem.getName() + "\n" + mContext.getString(R.string.data_error);
        }
    }
}
