/*
 * Parses a device status response made of a model, a serial number and Summary rows, each row
 * carrying an urgency and a Navigation of space and content ids. getMainStatus folds the urgencies
 * of all rows into one level.
 */
package com.galmerio.servicenavigation.model.json.aidiagnostic;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DeviceStatusSummary {

    @SerializedName("model_name")
    private String modelName;

    @SerializedName("serial_number")
    private String serialNumber;

    /**
     * Empty by default, so a response without a summary key gives getMainStatus no rows, and it
     * returns NONE.
     */
    @SerializedName("summary")
    private List<Summary> summaryList = new ArrayList<>();

    public static final String NONE = "none";
    public static final String CAUTION = "caution";
    /**
     * The wire value for the critical level is emergency, and urgencies are matched against these
     * constants case-sensitively.
     */
    public static final String CRITICAL = "emergency";

    public String getModelName() {
        return modelName;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public List<Summary> getSummaryList() {
        return summaryList;
    }

    /**
     * Returns CRITICAL at the first emergency row, otherwise CAUTION if any row had caution,
     * otherwise NONE. For the urgencies caution, none, emergency it returns at the third row.
     * Unknown values count as NONE, and a null urgency throws.
     */
    public String getMainStatus() {
        boolean warning = false;
        for (Summary item : summaryList) {
            if (item.urgency.equals(CRITICAL))
                return CRITICAL;
            else if (item.urgency.equals(CAUTION))
                warning = true;
        }
        if (warning) {
            return CAUTION;
        }
        return NONE;
    }

    public static class Summary {

        @SerializedName("item")
        String item;

        @SerializedName("status")
        String status;

        @SerializedName("action")
        String action;

        @SerializedName("urgency")
        String urgency;

        @SerializedName("navigation")
        Navigation navigation;

        public String getItem() {
            return item;
        }

        public String getStatus() {
            return status;
        }

        public String getAction() {
            return action;
        }

        public String getUrgency() {
            return urgency;
        }

        public Navigation getNavigation() {
            return navigation;
        }
    }

    public static class Navigation {

        @SerializedName("space_id")
        String spaceID;

        @SerializedName("content_id")
        String contentID;

        public String getSpaceID() {
            return spaceID;
        }

        public String getContentID() {
            return contentID;
        }
    }
}
