/*
 * Wraps the list of Enhancement objects from the shared model package, which Gson reads from a
 * response's enhancements key.
 */
package com.galmerio.servicenavigation.model.json.aidiagnostic;

import com.google.gson.annotations.SerializedName;
import com.galmerio.servicenavigation.model.Enhancement;

import java.util.ArrayList;

public class Enhancements {
    @SerializedName("enhancements")
    private ArrayList<Enhancement> enhancements;

    public ArrayList<Enhancement> getEnhancements() {
        return enhancements;
    }
}
