/*
 * Request body carrying only a unit_names list, set through setUnitNames; until then the field is
 * null.
 */
package com.galmerio.servicenavigation.model.json.aidiagnostic;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UnitInfoRequest {

    @SerializedName("unit_names")
    private ArrayList<String> unitNames;

    public void setUnitNames(ArrayList<String> unitNames) {
        this.unitNames = unitNames;
    }

    public ArrayList<String> getUnitNames() {
        return unitNames;
    }
}
