/*
 * Plain record whose public fields ContentExtension$$ModelHelper fills from rows or through
 * setField.
 */
package com.galmerio.servicenavigation.vault;

import com.contentful.vault.Resource;

import java.util.Map;

public class ContentExtension extends Resource {
  public Boolean active;

  public String category;

  public String domain;

  public String type;

  public Map reference;
}
