/*
 * Lazily builds one shared Realm configuration for the dictionary store and hands it to every
 * DictionaryRepository it creates. The first getInstance call initialises Realm and builds the
 * configuration under a lock, and later calls return the cached instance without using their
 * context.
 */
package com.welsato.newfigtreebible.persistence._realm;

import android.content.Context;

import com.welsato.newfigtreebible.persistence.cache.DictionaryRepository;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.annotations.RealmModule;

public class LogosDictionaryDatabase {

    private LogosDictionaryDatabase(RealmConfiguration config) {
        this.config = config;
    }

    public final DictionaryRepository dictionaryDao() {
        // Each call makes a new repository, and all of them share the same configuration.
        return new DictionaryRepository(config);
    }

    @RealmModule
    private static final class DictionaryDatabaseModule {}

    private final RealmConfiguration config;
    private static volatile LogosDictionaryDatabase INSTANCE;

    public static final LogosDictionaryDatabaseCompanion Companion = new LogosDictionaryDatabaseCompanion();

    public static final class LogosDictionaryDatabaseCompanion {

        private LogosDictionaryDatabaseCompanion() { }

        private LogosDictionaryDatabase buildDatabase(Context context) {
            Realm.init(context);
            // No schema version or migration is given, so the file copied from the
            // LogosDictionary.realm asset opens at Realm's default schema version.
            RealmConfiguration config = new RealmConfiguration.Builder().assetFile("LogosDictionary.realm").name("LogosDictionary.realm").modules(new DictionaryDatabaseModule()).build();
            return new LogosDictionaryDatabase(config);
        }

        public final LogosDictionaryDatabase getInstance(Context context) {
            LogosDictionaryDatabase tmpInstance = INSTANCE;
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
