/*
 * One sample of a float history, whose value, time and date are kept as strings exactly as read
 * from JSON.
 */
package com.galmerio.servicenavigation.model.json.aidiagnostic;

import com.google.gson.annotations.SerializedName;

public class FloatData {

    @SerializedName("value")
    private String value;

    @SerializedName("time")
    private String time;

    @SerializedName("date")
    private String date;

    /**
     * Not annotated, so Gson matches it by its field name; setIntValue can fill it after parsing.
     */
    private int intValue;

    public String getValue() {
        return value;
    }

    public String getTime() {
        return time;
    }

    public String getDate() {
        return date;
    }

    public int getIntValue() {
        return intValue;
    }

    public void setIntValue(int intValue) {
        this.intValue = intValue;
    }
}
