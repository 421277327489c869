/*
 * Callback interface whose single method reacts to analytics being declined.
 */
package com.galmerio.servicenavigation.event;

public interface OnAnalyticsDialog {

    void declineAnalytics();
}
