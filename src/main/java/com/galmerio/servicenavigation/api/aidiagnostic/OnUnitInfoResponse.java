/*
 * Receives current unit data, unit history and the unit name list, each as the same model type the
 * matching AIDiagnosticAPIInterface call returns; failures, messages and screen exits carry an
 * int, and timeout carries nothing.
 */
package com.galmerio.servicenavigation.api.aidiagnostic;

import com.galmerio.servicenavigation.model.json.aidiagnostic.CurrentUnits;
import com.galmerio.servicenavigation.model.json.aidiagnostic.UnitInfoList;
import com.galmerio.servicenavigation.model.json.aidiagnostic.Units;

public interface OnUnitInfoResponse {
    void onUnitInfo(CurrentUnits currentUnits);
    void onUnitInfoHistory(Units units);
    void onUnitInfoList(UnitInfoList unitInfoList);
    void onUnitInfoFailed(int msgResource);
    void onShowMessage(int msgResource);
    void onStatusExitScreen(int response);
    void onShowTimeOutSession();
}
