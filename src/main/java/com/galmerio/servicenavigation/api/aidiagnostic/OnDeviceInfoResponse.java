/*
 * Firmware and enhancement results arrive as lists of DeviceInfoItem rather than the Firmwares and
 * Enhancements models the endpoints return; ints carry failures, messages and exits.
 */
package com.galmerio.servicenavigation.api.aidiagnostic;

import com.galmerio.servicenavigation.model.DeviceInfoItem;

import java.util.ArrayList;

public interface OnDeviceInfoResponse {

    void onFirmwares(ArrayList<DeviceInfoItem> items);
    void onEnhancements(ArrayList<DeviceInfoItem> items);
    void onDeviceInfoResponseFailed(int msgResource);
    void onShowMessage(int msgResource);
    void onStatusExitScreen(int response);
    void onShowTimeOutSession();
}
