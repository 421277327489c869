/*
 * Root of a parsed diagnostic report: header strings for time, model, serial and message, plus
 * lists of conditions and details. Every field is read-only here, and a list stays null when its
 * key is missing.
 */
package com.galmerio.servicenavigation.model.json.imagediagnostic;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ImageDiagnosticReport {

    @SerializedName("time")
    private String time;

    @SerializedName("model")
    private String model;

    @SerializedName("serial")
    private String serial;

    @SerializedName("message")
    private String message;

    /**
     * The JSON key is singular even though it fills a list.
     */
    @SerializedName("condition")
    private List<Condition> conditions;

    @SerializedName("detail")
    private List<Detail> details;


    public String getMessage() {
        return message;
    }

    public String getSerial() {
        return serial;
    }

    public String getTime() {
        return time;
    }

    public String getModel() {
        return model;
    }

    public List<Detail> getDetails() {
        return details;
    }

    public List<Condition> getConditions() {
        return conditions;
    }

}
