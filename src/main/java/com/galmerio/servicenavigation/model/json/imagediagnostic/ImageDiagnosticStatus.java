/*
 * Holds one status row as Gson reads it from the named JSON keys, and maps a status string to one
 * of four drawables for the row's icon.
 */
package com.galmerio.servicenavigation.model.json.imagediagnostic;

import android.widget.ImageView;

import com.galmerio.servicenavigation.R;
import com.galmerio.servicenavigation.api.imagediagnostic.statuslist.ImageDiagnosticStatusType;
import com.google.gson.annotations.SerializedName;

/**
 * One row of the image diagnostic status list.
 */
public class ImageDiagnosticStatus {

    @SerializedName("id")
    private String id;

    @SerializedName("serial")
    private String serial;

    @SerializedName("status")
    private String status;

    @SerializedName("createdAt")
    private String createdAt;

    /**
     * There is no setter for id, so only deserialization fills it.
     */
    public String getId() {
        return id;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Binding adapter of the status icon. The first binding pass may give a null status, which
     * clears the icon.
     */
    public static void setImageResource(ImageView view, String status) {
        if (status == null) {
            view.setImageDrawable(null);
            return;
        }
        // getType turns the string into a type, and only three types get their own icon.
        switch (ImageDiagnosticStatusType.getType(status)) {
            case SUCCESS:
                view.setImageResource(R.drawable.icon_image_status_success);
                break;
            // Only PROCESSING_0 gets the processing icon; any other type reaches default.
            case PROCESSING_0:
                view.setImageResource(R.drawable.icon_image_status_processing);
                break;
            case NOT_AVAILABLE:
                view.setImageResource(R.drawable.icon_image_status_not_available);
                break;
            // Every type not named above shows the error icon.
            default:
                view.setImageResource(R.drawable.icon_image_status_error);
        }
    }
}
