package com.welsato.newfigtreebible.persistence._realm;

import android.content.Context;

import com.welsato.newfigtreebible.persistence.reference.ReferenceRepository;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.annotations.RealmModule;

public class ReferenceDatabase {

    private ReferenceDatabase(RealmConfiguration config) {
        this.config = config;
    }

    /**
     * Builds a second configuration on every call just to read its schema version.
     */
    public final ReferenceRepository referenceDao() {
        // The schema version of the existing file tells whether its data is outdated.
        RealmConfiguration _config =  new RealmConfiguration.Builder().name("FigtreeReference.realm").modules(new ReferenceDatabaseModule()).build();
        // Data counts as outdated when that configuration's schema version is below 2.
        boolean outdated = _config.getSchemaVersion() < 2 ? true : false;
        return new ReferenceRepository(config,outdated);
    }

    @RealmModule
    private static final class ReferenceDatabaseModule {}

    private final RealmConfiguration config;
    /**
     * Set by ReferenceMigration during migration; referenceDao passes its own outdated flag rather
     * than this field.
     */
    static boolean needsRefresh;
    private static volatile ReferenceDatabase INSTANCE;

    public static final ReferenceDatabaseCompanion Companion = new ReferenceDatabaseCompanion();

    public static final class ReferenceDatabaseCompanion {

        private ReferenceDatabaseCompanion() { }

        private ReferenceDatabase buildDatabase(Context context) {
            Realm.init(context);
            // Version 3 must stay in step with the last threshold in ReferenceMigration.
            RealmConfiguration config = new RealmConfiguration.Builder().assetFile("FigtreeReference.realm").name("FigtreeReference.realm").modules(new ReferenceDatabaseModule()).schemaVersion(3).migration(ReferenceMigration.INSTANCE).build();
            return new ReferenceDatabase(config);
        }

        /**
         * Double-checked locking on the companion; INSTANCE is volatile so the unlocked first read
         * sees a fully built database.
         */
        public final ReferenceDatabase getInstance(Context context) {
            ReferenceDatabase tmpInstance = INSTANCE;
            if (tmpInstance == null) {
                synchronized(this) {
                    tmpInstance = INSTANCE;
                    if (tmpInstance == null) {
                        tmpInstance = buildDatabase(context);
                        INSTANCE = tmpInstance;
                    }
                }
            }
            return tmpInstance;
        }
    }
}
