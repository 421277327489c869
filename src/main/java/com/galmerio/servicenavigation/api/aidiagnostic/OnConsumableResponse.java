/*
 * Receives toner history as a Supply, an int code on failure or screen exit, and a timeout notice.
 */
package com.galmerio.servicenavigation.api.aidiagnostic;

import com.galmerio.servicenavigation.model.json.aidiagnostic.Supply;

public interface OnConsumableResponse {
    void onConsumableHistory(Supply supply);
    void onConsumableResponseFailed(int response);
    void onStatusExitScreen(int response);
    void onShowTimeOutSession();
}
