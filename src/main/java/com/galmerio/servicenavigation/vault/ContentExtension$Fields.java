/*
 * String constants equal to the field ids and column names that ContentExtension$$ModelHelper
 * declares.
 */
package com.galmerio.servicenavigation.vault;

import com.contentful.vault.BaseFields;

/**
 * Field names of the entry `contentExtension`.
 */
public final class ContentExtension$Fields extends BaseFields {
  public static final String ACTIVE = "active";

  public static final String CATEGORY = "category";

  public static final String DOMAIN = "domain";

  public static final String TYPE = "type";

  public static final String REFERENCE = "reference";

}
