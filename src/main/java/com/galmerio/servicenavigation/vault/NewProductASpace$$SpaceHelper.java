/*
 * Configures a space with the single MainModel type under content-type id mainModel, in locales
 * en-US and ja, along with its database name, version 1 and space id. It builds its own
 * MainModel$$ModelHelper instance instead of sharing one with the other spaces that register the
 * same model.
 */
package com.galmerio.servicenavigation.vault;

import com.contentful.vault.ModelHelper;
import com.contentful.vault.Resource;
import com.contentful.vault.SpaceHelper;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class NewProductASpace$$SpaceHelper extends SpaceHelper {
  final Map<Class<?>, ModelHelper<?>> models;
  final Map<String, Class<? extends Resource>> types;
  final List<String> locales;

  public NewProductASpace$$SpaceHelper() {
    models = new LinkedHashMap<Class<?>, ModelHelper<?>>();
    models.put(MainModel.class, new MainModel$$ModelHelper());

    types = new LinkedHashMap<String, Class<? extends Resource>>();
    types.put("mainModel", MainModel.class);

    locales = Arrays.asList("en-US", "ja");
  }

  @Override
  public Map<Class<?>, ModelHelper<?>> getModels() {
    return models;
  }

  @Override
  public Map<String, Class<? extends Resource>> getTypes() {
    return types;
  }

  @Override
  public List<String> getLocales() {
    return locales;
  }

  @Override
  public String getCopyPath() {
    return null;
  }

  @Override
  public String getDatabaseName() {
    // Each space helper shown returns a different database name, so spaces that share MainModel
    // still keep separate databases.
    return "space_c2hhcjz2mzz2agu5";
  }

  @Override
  public int getDatabaseVersion() {
    return 1;
  }

  @Override
  public String getSpaceId() {
    return "shar6v36vhe9";
  }
}
