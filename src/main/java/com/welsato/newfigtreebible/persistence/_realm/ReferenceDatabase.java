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
     * needsRefresh is read when the repository is made, so it only reflects a migration that
     * already ran before this call.
     */
    public final ReferenceRepository referenceDao() {
        // Data counts as outdated when ReferenceMigration found it older than schema 3.
        boolean outdated = needsRefresh;
        return new ReferenceRepository(config,outdated);
    }

    @RealmModule
    private static final class ReferenceDatabaseModule {}

    private final RealmConfiguration config;
    /**
     * Set by ReferenceMigration during migration and handed to each new ReferenceRepository.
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
