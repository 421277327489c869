// Stand-in for Realm's RealmConfiguration (Realm's native library can't run on a desktop JVM): names the
// bundled JSON asset and the schema classes taken from the modules' @RealmModule(classes = ...).
package io.realm;

import io.realm.annotations.RealmModule;

public class RealmConfiguration {
    final String assetFile;
    final Class<?>[] schema;

    private RealmConfiguration(String assetFile, Class<?>[] schema) {
        this.assetFile = assetFile;
        this.schema = schema;
    }

    public static class Builder {
        private String assetFile;
        private Class<?>[] schema;

        public Builder assetFile(String assetFile) {
            this.assetFile = assetFile;
            return this;
        }

        /** The stand-in never writes, so every configuration is read-only already. */
        public Builder readOnly() {
            return this;
        }

        public Builder modules(Object module) {
            schema = module.getClass().getAnnotation(RealmModule.class).classes();
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(assetFile, schema);
        }
    }
}
