/*
 * Wraps the error_calls list of ErrorCall rows; the list starts empty, so a missing key gives an
 * empty list instead of null.
 */
package com.galmerio.servicenavigation.model.json.aidiagnostic;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ErrorCalls {

    @SerializedName("error_calls")
    private List<ErrorCall> errorCallList = new ArrayList<>();

    public List<ErrorCall> getErrorCallList() {
        return errorCallList;
    }
}
