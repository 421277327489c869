package com.galmerio.servicenavigation.api.imagediagnostic.reportdetail;

import com.galmerio.servicenavigation.model.json.imagediagnostic.Condition;
import com.galmerio.servicenavigation.model.json.imagediagnostic.Detail;

import java.util.List;

/**
 * Receives the parts of a report from ReportDetailController, and the link taps of the detail
 * rows from ReportDetailAdapter.
 */
public interface OnReportDetailImpl {
    void setModelName(String modelName);

    void setSerialNumber(String serialNumber);

    void setDate(String date);

    void setResult(String result);

    void setDetail(List<Detail> detailList);

    void setShowMoreDetail(int textId, int iconId);

    void setCondition(List<Condition> conditionList);

    void requestContentful(String spaceId, String entryId, String docName);

    void requestImageContentful(Detail detail);
}
