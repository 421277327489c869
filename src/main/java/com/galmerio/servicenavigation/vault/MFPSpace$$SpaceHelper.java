/*
 * Describes one Vault space that holds only the MFP model: which helper serves MFP, which
 * content-type id maps to it, the single en-US locale, and the database name and version. Every
 * value is built once in the constructor, and each getter returns the same object on every call.
 */
package com.galmerio.servicenavigation.vault;

import com.contentful.vault.ModelHelper;
import com.contentful.vault.Resource;
import com.contentful.vault.SpaceHelper;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MFPSpace$$SpaceHelper extends SpaceHelper {
  final Map<Class<?>, ModelHelper<?>> models;
  final Map<String, Class<? extends Resource>> types;
  final List<String> locales;

  public MFPSpace$$SpaceHelper() {
    models = new LinkedHashMap<Class<?>, ModelHelper<?>>();
    models.put(MFP.class, new MFP$$ModelHelper());

    types = new LinkedHashMap<String, Class<? extends Resource>>();
    types.put("modelSupport", MFP.class);

    // Arrays.asList returns a fixed-size list, so adding a locale means editing this line; each
    // locale here gets its own table from getCreateStatements.
    locales = Arrays.asList("en-US");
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
    return "space_bw9kzwxtdxbwb3j0";
  }

  @Override
  public int getDatabaseVersion() {
    return 1;
  }

  @Override
  public String getSpaceId() {
    return "modelSupport";
  }
}
