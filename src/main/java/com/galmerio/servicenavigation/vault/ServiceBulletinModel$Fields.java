/*
 * Constants for the eleven ServiceBulletinModel field ids, matching those registered in
 * ServiceBulletinModel$$ModelHelper; MEDIA names the asset list, which has no table column.
 */
package com.galmerio.servicenavigation.vault;

import com.contentful.vault.BaseFields;

public final class ServiceBulletinModel$Fields extends BaseFields {
  
  public static final String CONTENT_ID = "contentId";

  public static final String CODE = "code";

  public static final String SUBJECT = "subject";

  public static final String TITLE = "title";

  public static final String CONDITION = "condition";

  public static final String DATE = "date";


  public static final String REFERENCE = "reference";

  public static final String LINKED_SPACE_ID = "linkedSpaceId";

  public static final String LOCALE = "locale";

  public static final String MEDIA = "media";

  public static final String SC = "sc";

}
