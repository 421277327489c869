/*
 * Cassette and MK results both arrive as lists of MaintenanceDataItem rather than the Cassettes
 * and MK models the endpoints return; the other calls carry an int code or nothing.
 */
package com.galmerio.servicenavigation.api.aidiagnostic;

import com.galmerio.servicenavigation.model.MaintenanceDataItem;

import java.util.ArrayList;

public interface OnMaintenanceResponse {
    void onCassettes(ArrayList<MaintenanceDataItem> maintenanceDataItems);
    void onMK(ArrayList<MaintenanceDataItem> maintenanceDataItems);
    void onMaintenanceResponseFailed(int msgResource);
    void onShowMessage(int msgResource);
    void onStatusExitScreen(int response);
    void onShowTimeOutSession();
}
