/*
 * Receives print volume history as a list of PrintVolumeItem, not the PrintVolume model the
 * endpoint returns, or int codes on failure or exit.
 */
package com.galmerio.servicenavigation.api.aidiagnostic;

import com.galmerio.servicenavigation.model.PrintVolumeItem;

import java.util.ArrayList;

public interface OnPrintVolumeResponse {
    void onPrintVolume(ArrayList<PrintVolumeItem> items);
    void onPrintVolumeFailed(int response);
    void onStatusExitScreen(int response);
    void onShowTimeOutSession();
}
