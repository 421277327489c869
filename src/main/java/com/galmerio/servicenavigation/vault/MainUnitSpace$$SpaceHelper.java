/*
 * Configures a space with two models, ContentExtension and ServiceBulletinModel, each registered
 * with its own helper and content-type id, in the locales en-US and ja. LinkedHashMap keeps
 * registration order, so iterating models or types follows the order of the put calls.
 */
package com.galmerio.servicenavigation.vault;

import com.contentful.vault.ModelHelper;
import com.contentful.vault.Resource;
import com.contentful.vault.SpaceHelper;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MainUnitSpace$$SpaceHelper extends SpaceHelper {
  final Map<Class<?>, ModelHelper<?>> models;
  final Map<String, Class<? extends Resource>> types;
  final List<String> locales;

  public MainUnitSpace$$SpaceHelper() {
    models = new LinkedHashMap<Class<?>, ModelHelper<?>>();
    models.put(ContentExtension.class, new ContentExtension$$ModelHelper());
    models.put(com.galmerio.servicenavigation.vault.ServiceBulletinModel.class, new ServiceBulletinModel$$ModelHelper());

    types = new LinkedHashMap<String, Class<? extends Resource>>();
    types.put("contentExtension", ContentExtension.class);
    types.put("serviceBulletinModel", com.galmerio.servicenavigation.vault.ServiceBulletinModel.class);

    // Two locales, so ServiceBulletinModel$$ModelHelper creates two tables for this space,
    // suffixed $en-US and $ja.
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
    // Null, so no copy path is supplied for this space.
    return null;
  }

  @Override
  public String getDatabaseName() {
    return "space_ddblaw1wz29pdxyz";
  }

  @Override
  public int getDatabaseVersion() {
    return 1;
  }

  @Override
  public String getSpaceId() {
    return "t0eimpgoiuv3";
  }
}
