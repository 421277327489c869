/*
 * Same shape as FloatHistory but with IntData samples: a Period and a sample list that starts
 * empty, so a missing data key yields no samples, and setDataList swaps the list reference.
 */
package com.galmerio.servicenavigation.model.json.aidiagnostic;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class IntHistory {

    @SerializedName("period")
    private Period period;

    @SerializedName("data")
    private List<IntData> dataList = new ArrayList<>();

    public Period getPeriod() {
        return period;
    }

    public List<IntData> getDataList() {
        return dataList;
    }

    public void setDataList(List<IntData> dataList) {
        this.dataList = dataList;
    }
}
