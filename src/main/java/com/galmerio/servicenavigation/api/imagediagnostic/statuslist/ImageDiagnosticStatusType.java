/*
 * Names the status codes "0" to "5" used by the list controller; getType folds "1" and "2" into
 * PROCESSING_0 and any other unmatched string into ERROR.
 */
package com.galmerio.servicenavigation.api.imagediagnostic.statuslist;

public enum ImageDiagnosticStatusType {
    PROCESSING_0("0"),
    PROCESSING_1("1"),
    PROCESSING_2("2"),
    ERROR("3"),
    SUCCESS("4"),
    NOT_AVAILABLE("5");

    private final String status;

    ImageDiagnosticStatusType(String status) {
        this.status = status;
    }

    public String getStatusValue() {
        return status;
    }

    /**
     * A null argument throws NullPointerException from the string switch.
     */
    public static ImageDiagnosticStatusType getType(String status) {
        switch (status) {
            case "4":
                return SUCCESS;
            case "0":
            case "1":
            case "2":
                return PROCESSING_0;
            case "5":
                return NOT_AVAILABLE;
            default:
                return ERROR;
        }
    }
}
