/*
 * A Period together with its list of FloatData samples. The list starts empty, and setDataList
 * replaces the list reference itself rather than copying into it.
 */
package com.galmerio.servicenavigation.model.json.aidiagnostic;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FloatHistory {

    @SerializedName("period")
    private Period period;

    @SerializedName("data")
    private List<FloatData> dataList = new ArrayList<>();

    public Period getPeriod() {
        return period;
    }

    public List<FloatData> getDataList() {
        return dataList;
    }

    public void setDataList(List<FloatData> dataList) {
        this.dataList = dataList;
    }
}
