/*
 * Receives the device status summary on success, an int code on failure or screen exit, and a
 * no-argument timeout notice.
 */
package com.galmerio.servicenavigation.api.aidiagnostic;

import com.galmerio.servicenavigation.model.json.aidiagnostic.DeviceStatusSummary;

public interface OnDeviceSummaryResponse {
    void onDeviceSummary(DeviceStatusSummary deviceStatusSummary);
    void onDeviceSummaryFailed(int response);
    void onStatusExitScreen(int response);
    void onShowTimeOutSession();
}
