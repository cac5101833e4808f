/*
 * Lazily builds one Realm configuration for the user's own data and exposes it through five
 * repositories covering highlights, history, notes, font settings and store activations. Unlike
 * the bundled stores it names no asset file, so Realm creates userDB.realm on first open. Files
 * stored below schema 5 go through UserMigration.
 */
package com.welsato.newfigtreebible.persistence._realm;

import android.content.Context;

import com.welsato.newfigtreebible.persistence.history.HistoryRepository;
import com.welsato.newfigtreebible.persistence.highlight.HighlightRepository;
import com.welsato.newfigtreebible.persistence.notes.NoteRepository;
import com.welsato.newfigtreebible.persistence.settings.FontSettingsManager;
import com.welsato.newfigtreebible.persistence.store.StoreActivationManager;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.annotations.RealmModule;

public class UserDatabase {

    private UserDatabase(RealmConfiguration config) {
        this.config = config;
    }

    /**
     * Every accessor builds a new repository on the shared configuration rather than caching one.
     */
    public final HighlightRepository highlightDao() {
        return new HighlightRepository(config);
    }

    public final HistoryRepository historyDao() {
        return new HistoryRepository(config);
    }

    public final NoteRepository noteDao() {
        return new NoteRepository(config);
    }

    public final FontSettingsManager settingDao() {
        return new FontSettingsManager(config);
    }

    public final StoreActivationManager storeItemDao() {
        return new StoreActivationManager(config);
    }

    @RealmModule
    private static final class UserDatabaseModule {}

    private final RealmConfiguration config;
    private static volatile UserDatabase INSTANCE;

    public static final UserDatabaseCompanion Companion = new UserDatabaseCompanion();

    public static final class UserDatabaseCompanion {

        private UserDatabaseCompanion() { }

        private UserDatabase buildDatabase(Context context) {
            Realm.init(context);
            // Realm calls UserMigration only when the stored file's schema version is below this
            // 5.
            RealmConfiguration config = new RealmConfiguration.Builder().name("userDB.realm").schemaVersion(5).modules(new UserDatabaseModule()).migration(UserMigration.INSTANCE).build();
            return new UserDatabase(config);
        }

        public final UserDatabase getInstance(Context context) {
            UserDatabase tmpInstance = INSTANCE;
            // Checked once without the lock and again inside it, so the common path skips
            // synchronisation while two first callers still build only one instance.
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
