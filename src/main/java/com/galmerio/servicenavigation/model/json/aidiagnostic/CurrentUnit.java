package com.galmerio.servicenavigation.model.json.aidiagnostic;

import com.google.gson.annotations.SerializedName;

public class CurrentUnit {

    @SerializedName("color")
    private String color;

    @SerializedName("status")
    private String status;

    /**
     * No SerializedName: computed from status by the caller, and kept when the object goes through
     * Gson as a fragment argument.
     */
    private int statusValue;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getStatus() {
        return status;
    }

    public int getStatusValue() {
        return statusValue;
    }

    public void setStatusValue(int statusValue) {
        this.statusValue = statusValue;
    }
}
