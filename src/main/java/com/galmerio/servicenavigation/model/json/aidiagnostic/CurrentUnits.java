package com.galmerio.servicenavigation.model.json.aidiagnostic;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Unit info response: the current status of each colour of the unit.
 */
public class CurrentUnits {

    @SerializedName("units")
    private List<CurrentUnit> currentUnits = new ArrayList<>();

    public List<CurrentUnit> getCurrentUnits() {
        return currentUnits;
    }

    public void setCurrentUnits(ArrayList<CurrentUnit> currentUnits) {
        this.currentUnits = currentUnits;
    }
}
