/*
 * Maps the MFP resource to SQLite for the Contentful Vault library: it describes nine fields,
 * builds one table per locale, rebuilds an MFP from a row, and assigns fields by id. The
 * constructor's field list, the CREATE TABLE column order and the cursor indices in fromCursor
 * must stay aligned. The three Asset link fields get no column and reach the object only through
 * setField.
 */
package com.galmerio.servicenavigation.vault;

import android.database.Cursor;

import com.contentful.vault.FieldMeta;
import com.contentful.vault.ModelHelper;
import com.contentful.vault.SpaceHelper;

import java.util.ArrayList;
import java.util.List;

public final class MFP$$ModelHelper extends ModelHelper<MFP> {
  /**
   * Built once in the constructor and returned as is by getFields, so every caller shares this one
   * list.
   */
  final List<FieldMeta> fields;

  public MFP$$ModelHelper() {
    fields = new ArrayList<FieldMeta>();
    fields.add(FieldMeta.builder().setId("displayName").setName("displayName").setSqliteType("TEXT").build());
    fields.add(FieldMeta.builder().setId("modelNames").setName("modelNames").setSqliteType("TEXT").build());
    fields.add(FieldMeta.builder().setId("spaceid").setName("spaceid").setSqliteType("TEXT").build());
    fields.add(FieldMeta.builder().setId("access").setName("access").setSqliteType("TEXT").build());
    // Link fields carry a link type instead of a SQLite type, which is why they have no column in
    // the CREATE TABLE statement below.
    fields.add(FieldMeta.builder().setId("media").setName("media").setLinkType("ASSET").build());
    fields.add(FieldMeta.builder().setId("mediaTautax").setName("mediaTautax").setLinkType("ASSET").build());
    fields.add(FieldMeta.builder().setId("mediaOlivetti").setName("mediaOlivetti").setLinkType("ASSET").build());
    // Array fields become BLOB columns, and fromCursor reads them back through fieldFromBlob as an
    // ArrayList.
    fields.add(FieldMeta.builder().setId("permission").setName("permission").setSqliteType("BLOB").setArrayType("java.lang.String").build());
    fields.add(FieldMeta.builder().setId("languages").setName("languages").setSqliteType("BLOB").setArrayType("java.lang.String").build());
  }

  @Override
  public List<FieldMeta> getFields() {
    return fields;
  }

  @Override
  public List<String> getCreateStatements(SpaceHelper spaceHelper) {
    List<String> statements = new ArrayList<String>();
    // One statement per locale: a space with only en-US yields one table, named after the
    // getTableName base plus $en-US.
    for (String locale : spaceHelper.getLocales()) {
      statements.add("CREATE TABLE `entry_bw9kzwxtdxbwb3j0$" + locale + "` (" + "`remote_id` STRING NOT NULL UNIQUE, `created_at` STRING NOT NULL, `updated_at` STRING, "
          + "`displayName` TEXT, `modelNames` TEXT, `spaceid` TEXT, `access` TEXT, `permission` BLOB, `languages` BLOB" + ");");
    }
    return statements;
  }

  @Override
  public MFP fromCursor(Cursor cursor) {
    MFP resource = new MFP();
    setContentType(resource, "modelSupport");
    // Index 3 is the first model column because remote_id, created_at and updated_at fill indices
    // 0 to 2 in the table layout above.
    resource.displayName = cursor.getString(3);
    resource.modelNames = cursor.getString(4);
    resource.spaceid = cursor.getString(5);
    resource.access = cursor.getString(6);
    resource.permission = fieldFromBlob(java.util.ArrayList.class, cursor, 7);
    resource.languages = fieldFromBlob(java.util.ArrayList.class, cursor, 8);
    return resource;
  }

  @Override
  public boolean setField(MFP object, String fieldId, Object value) {
    if ("displayName".equals(fieldId)) {
      // A value of any other type throws ClassCastException here.
      object.displayName = (java.lang.String) value;
    } else if ("modelNames".equals(fieldId)) {
      object.modelNames = (java.lang.String) value;
    } else if ("spaceid".equals(fieldId)) {
      object.spaceid = (java.lang.String) value;
    } else if ("access".equals(fieldId)) {
      object.access = (java.lang.String) value;
    } else if ("media".equals(fieldId)) {
      object.media = (com.contentful.vault.Asset) value;
    } else if ("mediaTautax".equals(fieldId)) {
      object.mediaTautax = (com.contentful.vault.Asset) value;
    } else if ("mediaOlivetti".equals(fieldId)) {
      object.mediaOlivetti = (com.contentful.vault.Asset) value;
    } else if ("permission".equals(fieldId)) {
      // Only the List type is checked at runtime, so a list holding non-String elements fails only
      // later, when an element is read as a String.
      object.permission = (java.util.List<java.lang.String>) value;
    } else if ("languages".equals(fieldId)) {
      object.languages = (java.util.List<java.lang.String>) value;
    } else {
      // False tells the caller that the id matched no field of this model.
      return false;
    }
    return true;
  }

  @Override
  public String getTableName() {
    return "entry_bw9kzwxtdxbwb3j0";
  }
}
