// Stand-in for Realm (its native library can't run on a desktop JVM): reads the bundled data as JSON rows.
package io.realm;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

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
    /** getDefaultInstance calls not yet matched by close; at zero the instance is closed. */
    private int references;

    private Realm(Map<Class<?>, List<Object>> tables) {
        this.tables = tables;
    }

    public static synchronized void init(Context context) {
        Realm.context = context;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
        defaultInstance = null;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultInstance == null) {
            String assetFile = defaultConfiguration.assetFile;
            try (InputStream in = context.getAssets().open(assetFile)) {
                defaultInstance = load(in, defaultConfiguration.schema);
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("Cannot read the Realm asset " + assetFile, e);
            }
        }
        defaultInstance.references++;
        return defaultInstance;
    }

    public synchronized void close() {
        if (references > 0) {
            references--;
        }
    }

    public <E> RealmQuery<E> where(Class<E> clazz) {
        if (references == 0) {
            throw new IllegalStateException("The Realm instance is closed");
        }
        return new RealmQuery<>(clazz, tables.get(clazz));
    }

    /** A detached copy: a new instance of the model class holding the same field values. */
    @SuppressWarnings("unchecked")
    public <E> E copyFromRealm(E realmObject) {
        try {
            E copy = (E) realmObject.getClass().getDeclaredConstructor().newInstance();
            for (Field field : realmObject.getClass().getDeclaredFields()) {
                field.setAccessible(true);
                field.set(copy, field.get(realmObject));
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot copy " + realmObject.getClass().getName(), e);
        }
    }

    /** Keys naming no schema class are ignored. */
    static Realm load(InputStream in, Class<?>[] schema) throws IOException, JSONException {
        Map<Class<?>, List<Object>> tables = new HashMap<>();
        JSONObject data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        for (Class<?> clazz : schema) {
            List<Object> rows = new ArrayList<>();
            JSONArray array = data.getJSONArray(clazz.getSimpleName());
            for (int i = 0; i < array.length(); i++) {
                rows.add(toObject(clazz, array.getJSONObject(i)));
            }
            tables.put(clazz, rows);
        }
        return new Realm(tables);
    }

    private static Object toObject(Class<?> clazz, JSONObject row) throws JSONException {
        try {
            Object object = clazz.getDeclaredConstructor().newInstance();
            for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
                String key = keys.next();
                stringField(clazz, key).set(object, row.getString(key));
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + clazz.getName(), e);
        }
    }

    /** The accessible String field of the model class; a name it lacks is a schema error. */
    static Field stringField(Class<?> clazz, String name) {
        try {
            Field field = clazz.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("Invalid field name '" + name + "' for " + clazz.getSimpleName(), e);
        }
    }
}
