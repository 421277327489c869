/*
 * Wraps the unit_names list of strings from a response; it starts empty, so a missing key yields
 * no names.
 */
package com.galmerio.servicenavigation.model.json.aidiagnostic;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class UnitInfoList {

    @SerializedName("unit_names")
    private List<String> unitList = new ArrayList<>();

    public List<String> getUnitList() {
        return unitList;
    }
}
