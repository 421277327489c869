/*
 * Maps ServiceBulletinModel entries to per-locale SQLite tables: the constructor lists eleven
 * fields, getCreateStatements emits one table per locale of the given space, fromCursor rebuilds a
 * model from a row, and setField assigns a value by field id. Ten fields get columns; media, a
 * list of Assets with no SQLite type, is set only through setField. The column order in the CREATE
 * statement fixes the cursor indices 3 to 12 in fromCursor, so adding or reordering a field means
 * changing all three places.
 */
package com.galmerio.servicenavigation.vault;

import android.database.Cursor;

import com.contentful.vault.FieldMeta;
import com.contentful.vault.ModelHelper;
import com.contentful.vault.SpaceHelper;

import java.util.ArrayList;
import java.util.List;

public final class ServiceBulletinModel$$ModelHelper extends ModelHelper<ServiceBulletinModel> {
  final List<FieldMeta> fields;

  public ServiceBulletinModel$$ModelHelper() {
    fields = new ArrayList<FieldMeta>();
    fields.add(FieldMeta.builder().setId("contentId").setName("contentId").setSqliteType("TEXT").build());
    fields.add(FieldMeta.builder().setId("code").setName("code").setSqliteType("TEXT").build());
    fields.add(FieldMeta.builder().setId("subject").setName("subject").setSqliteType("TEXT").build());
    fields.add(FieldMeta.builder().setId("title").setName("title").setSqliteType("TEXT").build());
    fields.add(FieldMeta.builder().setId("condition").setName("condition").setSqliteType("TEXT").build());
    fields.add(FieldMeta.builder().setId("date").setName("date").setSqliteType("TEXT").build());
    // reference is a BLOB with no array type, and fromCursor restores it as a HashMap.
    fields.add(FieldMeta.builder().setId("reference").setName("reference").setSqliteType("BLOB").build());
    fields.add(FieldMeta.builder().setId("linkedSpaceId").setName("linkedSpaceId").setSqliteType("TEXT").build());
    fields.add(FieldMeta.builder().setId("locale").setName("locale").setSqliteType("TEXT").build());
    // No SQLite type, so no column: fromCursor never reads the asset list back from a row.
    fields.add(FieldMeta.builder().setId("media").setName("media").setArrayType("com.contentful.vault.Asset").build());
    fields.add(FieldMeta.builder().setId("sc").setName("sc").setSqliteType("TEXT").build());
  }

  @Override
  public List<FieldMeta> getFields() {
    return fields;
  }

  @Override
  public List<String> getCreateStatements(SpaceHelper spaceHelper) {
    List<String> statements = new ArrayList<String>();
    for (String locale : spaceHelper.getLocales()) {
      // For a space with locales en-US and ja this yields two statements, one table per locale
      // suffix.
      statements.add("CREATE TABLE `entry_c2vydmljzuj1bgxldglutw9kzww$" + locale + "` (" + "`remote_id` STRING NOT NULL UNIQUE, `created_at` STRING NOT NULL, `updated_at` STRING, "
          + "`contentId` TEXT, `code` TEXT, `subject` TEXT, `title` TEXT, `condition` TEXT, `date` TEXT, `reference` BLOB, `linkedSpaceId` TEXT, `locale` TEXT, `sc` TEXT" + ");");
    }
    return statements;
  }

  @Override
  public ServiceBulletinModel fromCursor(Cursor cursor) {
    ServiceBulletinModel resource = new ServiceBulletinModel();
    // Matches the serviceBulletinModel key that MainUnitSpace maps to this class.
    setContentType(resource, "serviceBulletinModel");
    resource.contentId = cursor.getString(3);
    resource.code = cursor.getString(4);
    resource.subject = cursor.getString(5);
    resource.title = cursor.getString(6);
    resource.condition = cursor.getString(7);
    resource.date = cursor.getString(8);
    // Index 9 is the reference BLOB; media sits between locale and sc in the field list but has no
    // column, so sc is at index 12, not 13.
    resource.reference = fieldFromBlob(java.util.HashMap.class, cursor, 9);
    resource.linkedSpaceId = cursor.getString(10);
    resource.locale = cursor.getString(11);
    resource.sc = cursor.getString(12);
    return resource;
  }

  @Override
  public boolean setField(ServiceBulletinModel object, String fieldId, Object value) {
    if ("contentId".equals(fieldId)) {
      object.contentId = (java.lang.String) value;
    } else if ("code".equals(fieldId)) {
      object.code = (java.lang.String) value;
    } else if ("subject".equals(fieldId)) {
      object.subject = (java.lang.String) value;
    } else if ("title".equals(fieldId)) {
      object.title = (java.lang.String) value;
    } else if ("condition".equals(fieldId)) {
      object.condition = (java.lang.String) value;
    } else if ("date".equals(fieldId)) {
      object.date = (java.lang.String) value;
    } else if ("reference".equals(fieldId)) {
      // Raw Map cast, so any Map is accepted whatever its keys and values are.
      object.reference = (java.util.Map) value;
    } else if ("linkedSpaceId".equals(fieldId)) {
      object.linkedSpaceId = (java.lang.String) value;
    } else if ("locale".equals(fieldId)) {
      object.locale = (java.lang.String) value;
    } else if ("media".equals(fieldId)) {
      // Only the List type is checked at runtime; elements that are not Assets fail only later,
      // when they are read.
      object.media = (java.util.List<com.contentful.vault.Asset>) value;
    } else if ("sc".equals(fieldId)) {
      object.sc = (java.lang.String) value;
    } else {
      // False signals that the id belongs to no field of this model.
      return false;
    }
    return true;
  }

  @Override
  public String getTableName() {
    return "entry_c2vydmljzuj1bgxldglutw9kzww";
  }
}
