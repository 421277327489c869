/*
 * Maps ContentExtension objects to SQLite rows for Vault. The constructor lists five fields with
 * their SQLite types. getCreateStatements builds one table per locale of the given SpaceHelper,
 * named getTableName() plus "$" plus the locale. fromCursor reads a row back by column position,
 * and setField assigns a value by field name. The three lists of names (fields, create columns,
 * setField branches) must stay in step.
 */
package com.galmerio.servicenavigation.vault;

import android.database.Cursor;

import com.contentful.vault.FieldMeta;
import com.contentful.vault.ModelHelper;
import com.contentful.vault.SpaceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ContentExtension$$ModelHelper extends ModelHelper<ContentExtension> {
  final List<FieldMeta> fields = new ArrayList<>();

  public ContentExtension$$ModelHelper() {
    fields.add(FieldMeta.builder()
        .setId("active")
        .setName("active")
        .setSqliteType("BOOL")
        .build());
    fields.add(FieldMeta.builder()
        .setId("category")
        .setName("category")
        .setSqliteType("TEXT")
        .build());
    fields.add(FieldMeta.builder()
        .setId("domain")
        .setName("domain")
        .setSqliteType("TEXT")
        .build());
    fields.add(FieldMeta.builder()
        .setId("type")
        .setName("type")
        .setSqliteType("TEXT")
        .build());
    fields.add(FieldMeta.builder()
        .setId("reference")
        .setName("reference")
        .setSqliteType("BLOB")
        .build());
  }

  @Override public List<FieldMeta> getFields() {
    return fields;
  }

  /**
   * With the locales en-US and ja this gives two statements, for tables ending in "$en-US" and
   * "$ja". Three bookkeeping columns come first, then the five fields in list order.
   */
  @Override public List<String> getCreateStatements(SpaceHelper spaceHelper) {
    List<String> statements = new ArrayList<>();
    for (String locale : spaceHelper.getLocales()) {
      statements.add("CREATE TABLE `" + getTableName() + "$" + locale + "` "
          + "(`remote_id` STRING NOT NULL UNIQUE, `created_at` STRING NOT NULL, `updated_at` STRING, `active` BOOL, `category` TEXT, `domain` TEXT, `type` TEXT, `reference` BLOB);");
    }
    return statements;
  }

  @Override public String getTableName() {
    return "entry_y29udgvudev4dgvuc2lvbg";
  }

  @Override public ContentExtension fromCursor(Cursor cursor) {
    ContentExtension result = new ContentExtension();
    setContentType(result, "contentExtension");
    // Indices 3 to 7 follow remote_id, created_at and updated_at in the create statement, so
    // reordering either side breaks these reads. A stored 1 becomes true; any other value becomes
    // false.
    result.active = Integer.valueOf(1).equals(cursor.getInt(3));
    result.category = cursor.getString(4);
    result.domain = cursor.getString(5);
    result.type = cursor.getString(6);
    // The BLOB column is decoded back into a HashMap by fieldFromBlob.
    result.reference = fieldFromBlob(HashMap.class, cursor, 7);
    return result;
  }

  /**
   * Returns false for unknown names, so the caller knows nothing was set. A value of the wrong
   * type throws ClassCastException.
   */
  @Override public boolean setField(ContentExtension object, String name, Object value) {
    if ("active".equals(name)) {
      object.active = (Boolean) value;
    } else if ("category".equals(name)) {
      object.category = (String) value;
    } else if ("domain".equals(name)) {
      object.domain = (String) value;
    } else if ("type".equals(name)) {
      object.type = (String) value;
    } else if ("reference".equals(name)) {
      object.reference = (Map) value;
    } else {
      return false;
    }
    return true;
  }
}
