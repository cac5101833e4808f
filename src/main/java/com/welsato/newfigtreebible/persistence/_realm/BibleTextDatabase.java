/*
 * Builds and caches one Realm configuration for the Bible text store, created on the first
 * getInstance call. It copies the bundled BibleText.realm asset when no local file exists. Files
 * below schema 5 go through BibleTextMigration, whose needsRefresh flag bibleTextDao passes into
 * each new DAO.
 */
package com.welsato.newfigtreebible.persistence._realm;

import android.content.Context;
import android.preference.PreferenceManager;

import com.welsato.newfigtreebible.persistence.location.BibleTextDao;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.annotations.RealmModule;

public class BibleTextDatabase {

    private BibleTextDatabase(RealmConfiguration config) {
        this.config = config;
    }

    public final BibleTextDao bibleTextDao() {
        // needsRefresh is read on each call and starts false, so a DAO made before Realm first
        // opens this configuration does not see a later migration.
        return new BibleTextDao(config, needsRefresh);
    }

    @RealmModule
    private static final class BibleDatabaseModule {}

    private final RealmConfiguration config;
    static boolean needsRefresh;
    private static volatile BibleTextDatabase INSTANCE;

    public static final BibleDatabaseCompanion Companion = new BibleDatabaseCompanion();

    public static final class BibleDatabaseCompanion {

        private BibleDatabaseCompanion() { }

        private BibleTextDatabase buildDatabase(Context context) {
            Realm.init(context);
            PreferenceManager.getDefaultSharedPreferences(context);
            RealmConfiguration config = new RealmConfiguration.Builder().assetFile("BibleText.realm").name("BibleText.realm").modules(new BibleDatabaseModule()).schemaVersion(5).migration(BibleTextMigration.INSTANCE).build();
            return new BibleTextDatabase(config);
        }

        public final BibleTextDatabase getInstance(Context context) {
            BibleTextDatabase tmpInstance = INSTANCE;
            if (tmpInstance == null) {
                synchronized(this) {
                    // Re-reading under the lock keeps two racing threads from both building, and
                    // only the first caller's context is ever used.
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
