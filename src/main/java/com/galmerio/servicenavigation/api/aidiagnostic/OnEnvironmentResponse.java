package com.galmerio.servicenavigation.api.aidiagnostic;

import com.galmerio.servicenavigation.model.json.aidiagnostic.Environment;

/**
 * Environment history callbacks. This interface has no exit-screen callback.
 */
public interface OnEnvironmentResponse {
    void onEnvironmentHistory(Environment environment);
    void onEnvironmentResponseFailed(int response);
    void onShowTimeOutSession();
}
