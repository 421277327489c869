// Stand-in for Realm's RealmConfiguration (Realm's native library can't run on a desktop JVM): names the
// bundled JSON asset and the schema classes taken from the modules' @RealmModule(classes = ...).
package io.realm;

import io.realm.annotations.RealmModule;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class RealmConfiguration {
    private final String assetFile;
    private final Set<Class<?>> schema;

    private RealmConfiguration(String assetFile, Set<Class<?>> schema) {
        this.assetFile = assetFile;
        this.schema = Collections.unmodifiableSet(schema);
    }

    String getAssetFile() {
        return assetFile;
    }

    Set<Class<?>> getSchema() {
        return schema;
    }

    public static class Builder {
        private String assetFile;
        private final Set<Class<?>> schema = new LinkedHashSet<>();

        public Builder() {
        }

        public Builder assetFile(String assetFile) {
            if (assetFile == null || assetFile.isEmpty()) {
                throw new IllegalArgumentException("Asset file name must be non-empty");
            }
            this.assetFile = assetFile;
            return this;
        }

        /** The stand-in never writes, so every configuration is read-only already. */
        public Builder readOnly() {
            return this;
        }

        public Builder modules(Object baseModule, Object... additionalModules) {
            addModule(baseModule);
            for (Object module : additionalModules) {
                addModule(module);
            }
            return this;
        }

        private void addModule(Object module) {
            RealmModule annotation = module == null ? null : module.getClass().getAnnotation(RealmModule.class);
            if (annotation == null) {
                throw new IllegalArgumentException(module + " is not annotated with @RealmModule");
            }
            Collections.addAll(schema, annotation.classes());
        }

        /** The stand-in only reads bundled data, and it learns the model classes from the modules. */
        public RealmConfiguration build() {
            if (assetFile == null) {
                throw new IllegalStateException("The Realm stand-in needs assetFile(...)");
            }
            if (schema.isEmpty()) {
                throw new IllegalStateException("The Realm stand-in needs modules(...) listing the model classes");
            }
            return new RealmConfiguration(assetFile, schema);
        }
    }
}
