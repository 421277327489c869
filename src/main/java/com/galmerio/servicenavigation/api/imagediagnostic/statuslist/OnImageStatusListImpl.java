/*
 * Callback contract for ImageDiagnosticAPIListController: list, report and search results, failure
 * codes (an HTTP code or 303) and UI requests given as string resource ids. Request callbacks
 * arrive on the main thread; search results arrive on the caller's thread.
 */
package com.galmerio.servicenavigation.api.imagediagnostic.statuslist;

import com.galmerio.servicenavigation.model.json.imagediagnostic.ImageDiagnosticReport;
import com.galmerio.servicenavigation.model.json.imagediagnostic.ImageDiagnosticStatus;

import java.util.List;

public interface OnImageStatusListImpl {
    void onStatusList(List<ImageDiagnosticStatus> filteredStatusList);

    void onStatusListFailed(int code, List<ImageDiagnosticStatus> filteredStatusList);

    void onStatusReport(ImageDiagnosticReport mReport);

    void onStatusReportFailed(int code);

    void onSearchStatusList(List<ImageDiagnosticStatus> mSearchList);

    void onShowProgressBar(int progressMessage);

    void onShowMessage(int msgResId);

    void onStatusExitScreen(int msgResId);

    void onShowTimeOutSession();
}
