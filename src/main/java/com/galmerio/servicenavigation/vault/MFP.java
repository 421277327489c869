/*
 * Plain data holder for one MFP entry, with a getter and setter for each of its nine fields. The
 * fields are package-private so that MFP$$ModelHelper, in the same package, can assign them
 * directly when it reads rows or links assets.
 */
package com.galmerio.servicenavigation.vault;

import com.contentful.vault.Asset;
import com.contentful.vault.Resource;

import java.util.List;

public final class MFP extends Resource {

  String displayName;

  String modelNames;

  String spaceid;

  String access;

  /**
   * Set only through setField, because link fields have no table column; it stays null until an
   * asset is assigned.
   */
  Asset media;

  Asset mediaTautax;

  Asset mediaOlivetti;

  /**
   * Restored from a BLOB column, where fromCursor supplies an ArrayList; the setter accepts any
   * List.
   */
  List<String> permission;

  List<String> languages;


  public String getDisplayName() {
    return displayName;
  }

  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  public String getModelNames() {
    return modelNames;
  }

  public void setModelNames(String modelNames) {
    this.modelNames = modelNames;
  }

  public String getSpaceid() {
    return spaceid;
  }

  public void setSpaceid(String spaceid) {
    this.spaceid = spaceid;
  }

  public String getAccess() {
    return access;
  }

  public void setAccess(String access) {
    this.access = access;
  }

  public Asset getMedia() {
    return media;
  }

  public void setMedia(Asset media) {
    this.media = media;
  }

  public Asset getMediaTautax() {
    return mediaTautax;
  }

  public void setMediaTautax(Asset mediaTautax) {
    this.mediaTautax = mediaTautax;
  }


  public Asset getMediaOlivetti() {
    return mediaOlivetti;
  }

  public void setMediaOlivetti(Asset mediaOlivetti) {
    this.mediaOlivetti = mediaOlivetti;
  }

  public List<String> getPermission() {
    return permission;
  }

  /**
   * Stores the caller's list reference without copying it, so later changes the caller makes to
   * that list show through here.
   */
  public void setPermission(List<String> permission) {
    this.permission = permission;
  }

  public List<String> getLanguages() {
    return languages;
  }

  public void setLanguages(List<String> languages) {
    this.languages = languages;
  }
}
