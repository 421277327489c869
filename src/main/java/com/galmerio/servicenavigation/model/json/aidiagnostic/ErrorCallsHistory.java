/*
 * Wraps the error_calls key as a list of ErrorCallHistory entries; unlike ErrorCalls it has no
 * default, so a missing key leaves it null.
 */
package com.galmerio.servicenavigation.model.json.aidiagnostic;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ErrorCallsHistory {

    @SerializedName("error_calls")
    ArrayList<ErrorCallHistory> errorCalls;

    public ArrayList<ErrorCallHistory> getErrorCalls() {
        return errorCalls;
    }
}
