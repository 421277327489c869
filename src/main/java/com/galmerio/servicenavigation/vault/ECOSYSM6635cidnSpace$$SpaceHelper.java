/*
 * Holds Vault's settings for one space. A single model, MainModel, is tied to the content type id
 * "mainModel" and handled by MainModel$$ModelHelper. It also fixes the locales en-US and ja, the
 * SQLite database name, schema version 1 and the space id.
 */
package com.galmerio.servicenavigation.vault;

import com.contentful.vault.ModelHelper;
import com.contentful.vault.Resource;
import com.contentful.vault.SpaceHelper;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ECOSYSM6635cidnSpace$$SpaceHelper extends SpaceHelper {

  final Map<Class<?>, ModelHelper<?>> models = new LinkedHashMap<>();
  final Map<String, Class<? extends Resource>> types = new LinkedHashMap<>();
  /**
   * Each locale here produces a separate table per model, so changing the list changes the tables
   * created.
   */
  final List<String> locales = Arrays.asList("en-US", "ja");

  public ECOSYSM6635cidnSpace$$SpaceHelper() {
    models.put(MainModel.class, new MainModel$$ModelHelper());
    types.put("mainModel", MainModel.class);
  }

  @Override public Map<Class<?>, ModelHelper<?>> getModels() {
    return models;
  }

  @Override public Map<String, Class<? extends Resource>> getTypes() {
    return types;
  }

  @Override public List<String> getLocales() {
    return locales;
  }

  /**
   * Returns null, so no copy path is supplied to Vault.
   */
  @Override public String getCopyPath() {
    return null;
  }

  @Override public String getDatabaseName() {
    return "space_djh5zje2anfud3kx";
  }

  @Override public int getDatabaseVersion() {
    return 1;
  }

  @Override public String getSpaceId() {
    return "YOUR_ECOSYSM6635CIDN_SPACE_ID";
  }
}
