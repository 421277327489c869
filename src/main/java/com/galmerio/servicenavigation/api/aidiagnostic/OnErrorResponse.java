/*
 * Callbacks for current error calls and jams, CBM history, and error and jam histories, plus
 * failure, message, exit and timeout notices.
 */
package com.galmerio.servicenavigation.api.aidiagnostic;

import com.galmerio.servicenavigation.model.ErrorCallItem;
import com.galmerio.servicenavigation.model.JamDataItem;
import com.galmerio.servicenavigation.model.json.aidiagnostic.CBM;
import com.galmerio.servicenavigation.model.json.aidiagnostic.ErrorCalls;
import com.galmerio.servicenavigation.model.json.aidiagnostic.Jams;

import java.util.ArrayList;

public interface OnErrorResponse {

    /**
     * Current error calls and jams arrive as the JSON model types, while both histories arrive as
     * item lists.
     */
    void onListErrorCalls(ErrorCalls errorCalls);
    void onListJams(Jams jams);
    /**
     * Receives a single CBM, not the CBMList that listCBMHistory returns.
     */
    void onListCBMHistory(CBM cbm);
    void onListErrorCallHistory(ArrayList<ErrorCallItem> errorCallItems);
    void onListJamHistory(ArrayList<JamDataItem> jamDataItem);
    void onErrorResponseFailed(int msgResource);
    void onShowMessage(int msgResource);
    void onStatusExitScreen(int response);
    void onShowTimeOutSession();
}
