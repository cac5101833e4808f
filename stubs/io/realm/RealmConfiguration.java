// Stand-in for Realm's RealmConfiguration: a realm file (its name under the app's files folder),
// the asset it starts from, its schema version and migration, and the mediator of its module:
// Builder.modules(module) stands for io.realm.<ModuleSimpleName>Mediator, made by reflection as
// Realm does.
package io.realm;

import io.realm.exceptions.RealmException;
import io.realm.internal.RealmProxyMediator;

import java.io.File;
import java.lang.reflect.Constructor;

public class RealmConfiguration {
    private final String path;
    final String assetFile;
    private final long schemaVersion;
    final RealmMigration migration;
    final RealmProxyMediator mediator;

    private RealmConfiguration(Builder builder) {
        this.path = new File(builder.directory, builder.fileName).getAbsolutePath();
        this.assetFile = builder.assetFile;
        this.schemaVersion = builder.schemaVersion;
        this.migration = builder.migration;
        this.mediator = builder.mediator;
    }

    public String getPath() {
        return path;
    }

    public long getSchemaVersion() {
        return schemaVersion;
    }

    public static class Builder {
        private final File directory = BaseRealm.applicationContext.getFilesDir();
        private String fileName = "default.realm";
        private String assetFile;
        private long schemaVersion;
        private RealmMigration migration;
        private RealmProxyMediator mediator;

        /**
         * Realm throws IllegalArgumentException for a null or empty name; this stub takes any
         * value.
         */
        public Builder name(String filename) {
            this.fileName = filename;
            return this;
        }

        public Builder assetFile(String assetFile) {
            this.assetFile = assetFile;
            return this;
        }

        public Builder modules(Object baseModule) {
            String mediatorName = "io.realm." + baseModule.getClass().getSimpleName() + "Mediator";
            try {
                Constructor<?> constructor = Class.forName(mediatorName).getDeclaredConstructors()[0];
                constructor.setAccessible(true);
                this.mediator = (RealmProxyMediator) constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RealmException("Could not find " + mediatorName, e);
            }
            return this;
        }

        /**
         * Realm throws IllegalArgumentException for a negative version; this stub stores it.
         */
        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
