/*
 * Delivers an Environment object on success; failure and screen exit pass an int code, while
 * session timeout passes nothing.
 */
package com.galmerio.servicenavigation.api.aidiagnostic;

import com.galmerio.servicenavigation.model.json.aidiagnostic.Environment;

/**
 * Environment history callbacks.
 */
public interface OnEnvironmentResponse {
    void onEnvironmentHistory(Environment environment);
    void onEnvironmentResponseFailed(int response);
    void onShowTimeOutSession();
    void onStatusExitScreen(int response);
}
