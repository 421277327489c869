/*
 * Upper and lower bounds of a condition, kept as the strings parsed from "upper" and "lower"; the
 * Integer fields beside them start null, are set through their setters, and nothing here links
 * them to the strings.
 */
package com.galmerio.servicenavigation.model.json.imagediagnostic;

import com.google.gson.annotations.SerializedName;

public class Limit {

    @SerializedName("upper")
    private String upper;

    @SerializedName("lower")
    private String lower;

    //Cached Int values
    private Integer upperIntValue;
    private Integer lowerIntValue;

    public String getUpper() {
        return upper;
    }

    public String getLower() {
        return lower;
    }

    public Integer getUpperIntValue() {
        return upperIntValue;
    }

    public void setUpperIntValue(Integer upperIntValue) {
        this.upperIntValue = upperIntValue;
    }

    public Integer getLowerIntValue() {
        return lowerIntValue;
    }

    public void setLowerIntValue(Integer lowerIntValue) {
        this.lowerIntValue = lowerIntValue;
    }
}
