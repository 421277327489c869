/*
 * Maps MainModel entries to and from per-locale SQLite tables for the vault library. The
 * constructor builds the field metadata once. getCreateStatements makes one table per locale of
 * the space. fromCursor rebuilds an object from a row by column position, and setField assigns a
 * single value by field id. Adding a field means changing all four places in the same order.
 */
package com.galmerio.servicenavigation.vault;

import android.database.Cursor;

import com.contentful.vault.FieldMeta;
import com.contentful.vault.ModelHelper;
import com.contentful.vault.SpaceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The field list, the CREATE TABLE column order and the fromCursor indices must stay aligned.
 * media is the one field without a column, and comes last.
 */
public final class MainModel$$ModelHelper extends ModelHelper<MainModel> {
  /**
   * Built once per helper and returned by getFields itself, not as a copy, so every caller sees
   * this same list.
   */
  final List<FieldMeta> fields;

  /**
   * The order here is the order the columns take in each CREATE TABLE statement. TEXT fields map
   * to the String fields and BLOB fields to the Map fields.
   */
  public MainModel$$ModelHelper() {
    fields = new ArrayList<FieldMeta>();
    fields.add(FieldMeta.builder().setId("code").setName("code").setSqliteType("TEXT").build());
    fields.add(FieldMeta.builder().setId("modelName").setName("modelName").setSqliteType("TEXT").build());
    fields.add(FieldMeta.builder().setId("category").setName("category").setSqliteType("TEXT").build());
    fields.add(FieldMeta.builder().setId("menu").setName("menu").setSqliteType("TEXT").build());
    fields.add(FieldMeta.builder().setId("subject").setName("subject").setSqliteType("TEXT").build());
    fields.add(FieldMeta.builder().setId("warning").setName("warning").setSqliteType("TEXT").build());
    fields.add(FieldMeta.builder().setId("title").setName("title").setSqliteType("TEXT").build());
    fields.add(FieldMeta.builder().setId("condition").setName("condition").setSqliteType("TEXT").build());
    fields.add(FieldMeta.builder().setId("date").setName("date").setSqliteType("TEXT").build());
    fields.add(FieldMeta.builder().setId("metadata").setName("metadata").setSqliteType("TEXT").build());
    fields.add(FieldMeta.builder().setId("metadataExtra1").setName("metadataExtra1").setSqliteType("TEXT").build());
    fields.add(FieldMeta.builder().setId("metadataExtra2").setName("metadataExtra2").setSqliteType("TEXT").build());
    fields.add(FieldMeta.builder().setId("rhq").setName("rhq").setSqliteType("TEXT").build());
    fields.add(FieldMeta.builder().setId("role").setName("role").setSqliteType("TEXT").build());
    fields.add(FieldMeta.builder().setId("sc").setName("sc").setSqliteType("TEXT").build());
    // reference and resolution hold maps rather than text, so they are BLOB columns. They are the
    // last two columns, at cursor indices 18 and 19.
    fields.add(FieldMeta.builder().setId("reference").setName("reference").setSqliteType("BLOB").build());
    fields.add(FieldMeta.builder().setId("resolution").setName("resolution").setSqliteType("BLOB").build());
    // With no SQLite type, no column is created for media, and fromCursor never fills it.
    fields.add(FieldMeta.builder().setId("media").setName("media").setArrayType("com.contentful.vault.Asset").build());
  }

  @Override
  public List<FieldMeta> getFields() {
    return fields;
  }

  /**
   * Every table gets the same three bookkeeping columns ahead of the seventeen field columns,
   * twenty columns in all, so cursor indices run from 0 to 19.
   */
  @Override
  public List<String> getCreateStatements(SpaceHelper spaceHelper) {
    List<String> statements = new ArrayList<String>();
    // One table per locale of the given space; with "en-US" and "ja" that makes two tables.
    for (String locale : spaceHelper.getLocales()) {
      // remote_id is UNIQUE, so each locale table holds at most one row per remote id.
      statements.add("CREATE TABLE `entry_bwfpbk1vzgvs$" + locale + "` (" + "`remote_id` STRING NOT NULL UNIQUE, `created_at` STRING NOT NULL, `updated_at` STRING, "
          + "`code` TEXT, `modelName` TEXT, `category` TEXT, `menu` TEXT, `subject` TEXT, `warning` TEXT, `title` TEXT, `condition` TEXT, `date` TEXT, `metadata` TEXT, `metadataExtra1` TEXT, `metadataExtra2` TEXT, `rhq` TEXT, `role` TEXT, `sc` TEXT, `reference` BLOB, `resolution` BLOB" + ");");
    }
    return statements;
  }

  @Override
  public MainModel fromCursor(Cursor cursor) {
    // The three leading columns are not read here; only the content type and the field columns are
    // set on the new object.
    MainModel resource = new MainModel();
    // Must equal the "mainModel" key in the model spaces' SpaceHelper.getTypes().
    setContentType(resource, "mainModel");
    // Index 3 follows remote_id, created_at and updated_at.
    resource.code = cursor.getString(3);
    // Each index is the field's position in the list above plus 3. For example, sc is the
    // fifteenth field (position 14), so it is read from index 17.
    resource.modelName = cursor.getString(4);
    resource.category = cursor.getString(5);
    resource.menu = cursor.getString(6);
    resource.subject = cursor.getString(7);
    resource.warning = cursor.getString(8);
    resource.title = cursor.getString(9);
    resource.condition = cursor.getString(10);
    resource.date = cursor.getString(11);
    resource.metadata = cursor.getString(12);
    resource.metadataExtra1 = cursor.getString(13);
    resource.metadataExtra2 = cursor.getString(14);
    resource.rhq = cursor.getString(15);
    resource.role = cursor.getString(16);
    resource.sc = cursor.getString(17);
    // Read back from the BLOBs as HashMaps; the fields keep the raw Map type.
    resource.reference = fieldFromBlob(java.util.HashMap.class, cursor, 18);
    // resolution is the last column, at index 19. media is still null when this method returns,
    // because it has no column.
    resource.resolution = fieldFromBlob(java.util.HashMap.class, cursor, 19);
    return resource;
  }

  /**
   * Returns true when fieldId names one of the eighteen fields and the value was stored, and false
   * for any other id. A null value is stored as null. A value of the wrong type throws
   * ClassCastException at the cast.
   */
  @Override
  public boolean setField(MainModel object, String fieldId, Object value) {
    if ("code".equals(fieldId)) {
      object.code = (java.lang.String) value;
    } else if ("modelName".equals(fieldId)) {
      object.modelName = (java.lang.String) value;
    } else if ("category".equals(fieldId)) {
      object.category = (java.lang.String) value;
    } else if ("menu".equals(fieldId)) {
      object.menu = (java.lang.String) value;
    } else if ("subject".equals(fieldId)) {
      object.subject = (java.lang.String) value;
    } else if ("warning".equals(fieldId)) {
      object.warning = (java.lang.String) value;
    } else if ("title".equals(fieldId)) {
      object.title = (java.lang.String) value;
    } else if ("condition".equals(fieldId)) {
      object.condition = (java.lang.String) value;
    } else if ("date".equals(fieldId)) {
      object.date = (java.lang.String) value;
    } else if ("metadata".equals(fieldId)) {
      object.metadata = (java.lang.String) value;
    } else if ("metadataExtra1".equals(fieldId)) {
      object.metadataExtra1 = (java.lang.String) value;
    } else if ("metadataExtra2".equals(fieldId)) {
      object.metadataExtra2 = (java.lang.String) value;
    } else if ("rhq".equals(fieldId)) {
      object.rhq = (java.lang.String) value;
    } else if ("role".equals(fieldId)) {
      object.role = (java.lang.String) value;
    } else if ("sc".equals(fieldId)) {
      object.sc = (java.lang.String) value;
    } else if ("reference".equals(fieldId)) {
      object.reference = (java.util.Map) value;
    } else if ("resolution".equals(fieldId)) {
      object.resolution = (java.util.Map) value;
    } else if ("media".equals(fieldId)) {
      // The element type is not checked at runtime. A list holding other objects is accepted here
      // and fails only when one of its elements is used as an Asset.
      object.media = (java.util.List<com.contentful.vault.Asset>) value;
    } else {
      // An unknown id leaves the object unchanged.
      return false;
    }
    return true;
  }

  /**
   * getCreateStatements adds "$" and the locale to this base name, so the tables that are actually
   * created carry that suffix.
   */
  @Override
  public String getTableName() {
    return "entry_bwfpbk1vzgvs";
  }
}
