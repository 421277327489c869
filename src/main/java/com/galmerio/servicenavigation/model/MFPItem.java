/*
 * Serializable description of one item: remote and local image references, label, model names,
 * space id, locale, access, update time and a sync flag, plus a separate diagnostic flag and
 * header label. Public constructors fill different subsets: none, the diagnostic pair only, or the
 * full listing set. A protected constructor rebuilds the listing fields from an Android Parcel.
 * Every field except the diagnostic pair has a getter and a setter.
 */
package com.galmerio.servicenavigation.model;

import android.os.Parcel;

import java.io.Serializable;

public class MFPItem implements Serializable{

    private String mfpImage;
    private String mfpImageLocal;
    private String mfpLabel;
    private String spaceId;
    private String mfpModelNames;
    private String locale;
    private String access;
    private String updatedAt;
    private boolean mfpSync;
    /**
     * Set only by the two-argument constructor; every other constructor leaves it false, and no
     * setter exists.
     */
    private boolean isFromDiagnostic;
    /**
     * Like isFromDiagnostic, assigned only by the two-argument constructor and otherwise null.
     */
    private String diagnosticHeaderLabel;

    /**
     * Leaves every string null and both flags false, for filling in through setters.
     */
    public MFPItem() {
    }

    public MFPItem(boolean isFromDiagnostic, String diagnosticHeaderLabel) {
        this.isFromDiagnostic = isFromDiagnostic;
        this.diagnosticHeaderLabel = diagnosticHeaderLabel;
    }

    public boolean isFromDiagnostic() {
        return isFromDiagnostic;
    }

    public String getDiagnosticHeaderLabel() {
        return diagnosticHeaderLabel;
    }

    /**
     * Parameter order differs from field order: mfpModelNames comes fourth and spaceId fifth, so
     * callers must pass them in that order.
     */
    public MFPItem(String mfpImage, String mfpImageLocal, String mfpLabel, String mfpModelNames, String spaceId, String access, boolean mfpSync, String locale, String updatedAt) {
        this.mfpImage = mfpImage;
        this.mfpImageLocal = mfpImageLocal;
        this.mfpLabel = mfpLabel;
        this.spaceId = spaceId;
        this.mfpSync = mfpSync;
        this.mfpModelNames = mfpModelNames;
        this.locale = locale;
        this.access = access;
        this.updatedAt = updatedAt;
    }

    /**
     * Reads the listing fields in a fixed order that must match the order they were written to the
     * Parcel; mfpSync comes last as a byte, where any non-zero value means true. The diagnostic
     * fields are not read, so they keep their defaults.
     */
    protected MFPItem(Parcel in) {
        mfpImage = in.readString();
        mfpImageLocal = in.readString();
        mfpLabel = in.readString();
        spaceId = in.readString();
        mfpModelNames = in.readString();
        locale = in.readString();
        access = in.readString();
        updatedAt = in.readString();
        mfpSync = in.readByte() != 0;
    }

    public String getMfpImage() {
        return mfpImage;
    }

    public void setMfpImage(String mfpImage) {
        this.mfpImage = mfpImage;
    }

    public String getMfpImageLocal() {
        return mfpImageLocal;
    }

    public void setMfpImageLocal(String mfpImageLocal) {
        this.mfpImageLocal = mfpImageLocal;
    }

    public String getMfpLabel() {
        return mfpLabel;
    }

    public void setMfpLabel(String mfpLabel) {
        this.mfpLabel = mfpLabel;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public String getMfpModelNames() {
        return mfpModelNames;
    }

    public void setMfpModelNames(String mfpModelNames) {
        this.mfpModelNames = mfpModelNames;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getAccess() {
        return access;
    }

    public void setAccess(String access) {
        this.access = access;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public boolean isMfpSync() {
        return mfpSync;
    }

    public void setMfpSync(boolean mfpSync) {
        this.mfpSync = mfpSync;
    }

}
