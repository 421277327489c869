// Stand-in for Realm (its native library can't run on a desktop JVM): reads the bundled data as JSON rows.
package io.realm;

import android.content.Context;

import io.realm.annotations.Required;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The configured asset is a JSON object: each key is the simple name of a schema class and each value an
 * array of rows, objects mapping field names to strings. The rows become model instances once, when the
 * default instance is first requested; every query then reads those shared instances.
 */
public class Realm {
    private static Context context;
    private static RealmConfiguration defaultConfiguration;
    private static Realm defaultInstance;

    private final Map<Class<?>, List<Object>> tables;

    private Realm(Map<Class<?>, List<Object>> tables) {
        this.tables = tables;
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required");
        }
        Realm.context = context;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        if (configuration != defaultConfiguration) {
            defaultConfiguration = configuration;
            defaultInstance = null;
        }
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultInstance == null) {
            if (context == null) {
                throw new IllegalStateException("Call Realm.init(Context) first");
            }
            if (defaultConfiguration == null) {
                throw new IllegalStateException("Call Realm.setDefaultConfiguration(...) first");
            }
            String assetFile = defaultConfiguration.getAssetFile();
            try (InputStream in = context.getAssets().open(assetFile)) {
                defaultInstance = load(in, defaultConfiguration.getSchema());
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read the Realm asset " + assetFile, e);
            }
        }
        return defaultInstance;
    }

    public <E> RealmQuery<E> where(Class<E> clazz) {
        List<Object> rows = tables.get(clazz);
        if (rows == null) {
            throw new IllegalArgumentException(clazz.getName() + " is not part of the schema for this Realm");
        }
        return new RealmQuery<>(clazz, rows);
    }

    /** Schema classes without a key in the data have no rows; keys naming no schema class are ignored. */
    static Realm load(InputStream in, Set<Class<?>> schema) throws IOException {
        Map<Class<?>, List<Object>> tables = new HashMap<>();
        try {
            JSONObject data = new JSONObject(readUtf8(in));
            for (Class<?> clazz : schema) {
                List<Object> rows = new ArrayList<>();
                JSONArray array = data.has(clazz.getSimpleName())
                        ? data.getJSONArray(clazz.getSimpleName()) : new JSONArray();
                for (int i = 0; i < array.length(); i++) {
                    rows.add(toObject(clazz, array.getJSONObject(i)));
                }
                tables.put(clazz, rows);
            }
        } catch (JSONException e) {
            throw new IllegalStateException("Invalid Realm data: " + e.getMessage(), e);
        }
        return new Realm(tables);
    }

    private static Object toObject(Class<?> clazz, JSONObject row) throws JSONException {
        try {
            Object object = clazz.getDeclaredConstructor().newInstance();
            for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = row.get(key);
                if (value != JSONObject.NULL && !(value instanceof String)) {
                    throw new IllegalStateException(clazz.getSimpleName() + "." + key + " must be a string: " + row);
                }
                stringField(clazz, key).set(object, value == JSONObject.NULL ? null : value);
            }
            for (Field field : clazz.getDeclaredFields()) {
                if (field.isAnnotationPresent(Required.class) && stringField(clazz, field.getName()).get(object) == null) {
                    throw new IllegalStateException(clazz.getSimpleName() + " row lacks required " + field.getName() + ": " + row);
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + clazz.getName(), e);
        }
    }

    /** The accessible String field of the model class; any other name is a schema error. */
    static Field stringField(Class<?> clazz, String name) {
        try {
            Field field = clazz.getDeclaredField(name);
            if (field.getType() != String.class) {
                throw new IllegalArgumentException("The stand-in only supports String fields: " + name);
            }
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("Invalid field name '" + name + "' for " + clazz.getSimpleName(), e);
        }
    }

    private static String readUtf8(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
