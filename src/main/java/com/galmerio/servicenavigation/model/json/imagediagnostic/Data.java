/*
 * One named data value as parsed by Gson, with value kept as a string; valueInt is a separate
 * Integer slot that stays null until setValueInt stores a number, and nothing here keeps the two
 * in step.
 */
package com.galmerio.servicenavigation.model.json.imagediagnostic;

import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("name")
    private String name;

    @SerializedName("value")
    private String value;

    //Cached Int value
    private Integer valueInt;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setValueInt(Integer valueInt) {
        this.valueInt = valueInt;
    }

    public Integer getValueInt() {
        return valueInt;
    }
}
