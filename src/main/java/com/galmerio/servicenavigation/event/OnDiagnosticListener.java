/*
 * Callback interface for diagnostic outcomes: an implementer receives error codes for messages,
 * progress or home-screen routing, a search entry with its target fragment and origin, or image
 * detail with raw bytes.
 */
package com.galmerio.servicenavigation.event;

import com.galmerio.servicenavigation.common.Defines;
import com.galmerio.servicenavigation.model.SearchEntry;
import com.galmerio.servicenavigation.model.json.imagediagnostic.Detail;

public interface OnDiagnosticListener {

    void onShowDiagnosticErrorMessage(int errorCode);

    void showDiagnosticContentful(SearchEntry searchEntry, Defines.FRAGMENTS fragments, String from);

    void onShowImageDiagnostic(Detail detail, byte[] bytes);

    void onShowProgressDialogDiagnostic(int errorCode);

    void routeHomeScreenError(int errorCode);

}
