package com.galmerio.servicenavigation.vault;

import com.contentful.vault.BaseFields;

/**
 * These constants must equal the field ids in MainModel$$ModelHelper; renaming only one side breaks
 * lookups by field name.
 */
public final class MainModel$Fields extends BaseFields {

  public static final String CODE = "code";

  public static final String MODEL_NAME = "modelName";

  public static final String CATEGORY = "category";

  public static final String MENU = "menu";

  public static final String SUBJECT = "subject";

  public static final String WARNING = "warning";

  public static final String TITLE = "title";

  public static final String CONDITION = "condition";

  public static final String DATE = "date";

  public static final String METADATA = "metadata";

  public static final String METADATA_EXTRA1 = "metadataExtra1";

  public static final String METADATA_EXTRA2 = "metadataExtra2";

  public static final String RHQ = "rhq";

  public static final String ROLE = "role";

  public static final String SC = "sc";

  public static final String REFERENCE = "reference";

  public static final String RESOLUTION = "resolution";

  public static final String MEDIA = "media";

}
