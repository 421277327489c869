/*
 * Gson-mapped condition entry of a diagnostic report, holding a name, a list of named data values
 * and a limit pair; only the name can be changed after parsing.
 */
package com.galmerio.servicenavigation.model.json.imagediagnostic;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Condition {

    @SerializedName("name")
    private String name;

    @SerializedName("data")
    private List<Data> data;

    @SerializedName("limit")
    private Limit limit;

    public String getName() {
        return name;
    }

    public List<Data> getData() {
        return data;
    }

    public Limit getLimit() {
        return limit;
    }

    public void setName(String name) {
        this.name = name;
    }
}
