/*
 * String constants for each MFP field id, identical to the ids that MFP$$ModelHelper registers and
 * matches in setField, so code can name fields without repeating literals.
 */
package com.galmerio.servicenavigation.vault;

import com.contentful.vault.BaseFields;

public final class MFP$Fields extends BaseFields {
  
  
  public static final String DISPLAY_NAME = "displayName";
  
  
  public static final String MODEL_NAMES = "modelNames";
  
  
  public static final String SPACEID = "spaceid";
  
  
  public static final String ACCESS = "access";
  
  
  public static final String MEDIA = "media";
  
  
  public static final String MEDIA_TAUTAX = "mediaTautax";
  
  
  public static final String MEDIA_OLIVETTI = "mediaOlivetti";
  
  
  public static final String PERMISSION = "permission";

  
  public static final String LANGUAGES = "languages";

}
