/*
 * Builds the app's view model and its two view-model factories by pulling data-access objects from
 * several database classes, each reached through its companion's getInstance(context). Callers use
 * the single INSTANCE, which has three public builders. The migration builder pairs legacy note
 * and highlight stores with their UserDatabase counterparts. The landing builder gets only the two
 * legacy stores. The main builder gets text, history, store, font, dictionary, reference,
 * subscription, note and highlight sources. The provider keeps no state beyond INSTANCE, so each
 * builder call asks the databases again.
 */
package com.welsato.newfigtreebible;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.welsato.newfigtreebible.persistence._legacy.BibleDatabase;
import com.welsato.newfigtreebible.persistence._legacy.BibleLegacyDao;
import com.welsato.newfigtreebible.persistence._legacy.HighlightLegacyDao;
import com.welsato.newfigtreebible.persistence._legacy.HighlightLegacyDatabase;
import com.welsato.newfigtreebible.persistence._legacy.NoteLegacyDao;
import com.welsato.newfigtreebible.persistence._legacy.NotesLegacyDatabase;
import com.welsato.newfigtreebible.persistence._realm.BibleTextDatabase;
import com.welsato.newfigtreebible.persistence._realm.LogosDictionaryDatabase;
import com.welsato.newfigtreebible.persistence._realm.ReferenceDatabase;
import com.welsato.newfigtreebible.persistence._realm.UserDatabase;
import com.welsato.newfigtreebible.persistence.location.BibleTextDao;
import com.welsato.newfigtreebible.persistence.cache.DictionaryRepository;
import com.welsato.newfigtreebible.persistence.highlight.HighlightRepository;
import com.welsato.newfigtreebible.persistence.history.HistoryRepository;
import com.welsato.newfigtreebible.persistence.reference.ReferenceRepository;
import com.welsato.newfigtreebible.persistence.notes.NoteRepository;
import com.welsato.newfigtreebible.persistence.plan.SubscriptionRepository;
import com.welsato.newfigtreebible.persistence.settings.FontSettingsManager;
import com.welsato.newfigtreebible.persistence.store.StoreActivationManager;
import com.welsato.newfigtreebible.ui.LandingViewModelFactory;
import com.welsato.newfigtreebible.ui.migration.viewmodel.MigrationViewModel;
import com.welsato.newfigtreebible.ui.viewmodel.ViewModelFactory;

public final class DependencyProvider {

    /**
     * The only instance; the private constructor keeps any other from being made, so every caller
     * reaches the builders through this field.
     */
    public static final DependencyProvider INSTANCE = new DependencyProvider();

    private DependencyProvider() {
    }

    /**
     * This getter and the next two read from three separate legacy databases (bible, notes,
     * highlights), while the note, highlight, history, store and setting sources below all come
     * from UserDatabase.
     */
    private final BibleLegacyDao getBibleLegacyDao(Context context) {
        return BibleDatabase.Companion.getInstance(context).bibleDao();
    }

    private final NoteLegacyDao getNotesLegacyDao(Context context) {
        return NotesLegacyDatabase.Companion.getInstance(context).noteDao();
    }

    private final HighlightLegacyDao getHighlightLegacyDao(Context context) {
        return HighlightLegacyDatabase.Companion.getInstance(context).highlightDao();
    }

    /**
     * Hands back UserDatabase's noteDao() typed as NoteRepository; both createMigrationViewModel
     * and createViewModelFactory use it, so both see the same note source.
     */
    private final NoteRepository getNoteDao(Context context) {
        return UserDatabase.Companion.getInstance(context).noteDao();
    }

    private final HighlightRepository getHighlightDao(Context context) {
        return UserDatabase.Companion.getInstance(context).highlightDao();
    }

    /**
     * Bible text comes from its own database, apart from the user data held in UserDatabase.
     */
    private final BibleTextDao getBibleTextDao(Context context) {
        return BibleTextDatabase.Companion.getInstance(context).bibleTextDao();
    }

    private final HistoryRepository getHistoryDao(Context context) {
        return UserDatabase.Companion.getInstance(context).historyDao();
    }

    private final StoreActivationManager getStoreItemDao(Context context) {
        return UserDatabase.Companion.getInstance(context).storeItemDao();
    }

    private final FontSettingsManager getSettingDao(Context context) {
        return UserDatabase.Companion.getInstance(context).settingDao();
    }

    /**
     * The dictionary and reference sources each come from a database of their own, separate from
     * UserDatabase and BibleTextDatabase.
     */
    private final DictionaryRepository getDictionaryDao(Context context) {
        return LogosDictionaryDatabase.Companion.getInstance(context).dictionaryDao();
    }

    private final ReferenceRepository getReferenceDao(Context context) {
        return ReferenceDatabase.Companion.getInstance(context).referenceDao();
    }

    /**
     * The context is not used. A new SubscriptionRepository is created on every call, so each
     * factory built by createViewModelFactory gets its own.
     */
    private final SubscriptionRepository createSubscriptionRepository(Context context) {
        return new SubscriptionRepository();
    }

    /**
     * Pairs each legacy source with its UserDatabase counterpart: note legacy with note
     * repository, highlight legacy with highlight repository. The positional constructor order
     * must match MigrationViewModel.
     */
    public final MigrationViewModel createMigrationViewModel(Context context) {
        // Fails fast with an exception naming "context" when it is null, before any database is
        // asked for a DAO.
        Intrinsics.checkParameterIsNotNull(context, "context");

        BibleLegacyDao bibleLegacyDao = getBibleLegacyDao(context);
        NoteLegacyDao noteLegacyDao = getNotesLegacyDao(context);
        NoteRepository noteRepository = getNoteDao(context);

        HighlightLegacyDao highlightLegacyDao = getHighlightLegacyDao(context);
        HighlightRepository highlightRepository = getHighlightDao(context);

        return new MigrationViewModel(bibleLegacyDao, noteLegacyDao, noteRepository, highlightLegacyDao, highlightRepository);
    }

    /**
     * The landing factory receives only the two legacy sources and none of the UserDatabase ones.
     */
    public final LandingViewModelFactory createLandingViewModelFactory(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        NoteLegacyDao noteLegacyDao = getNotesLegacyDao(context);
        HighlightLegacyDao highlightLegacyDao = getHighlightLegacyDao(context);
        return new LandingViewModelFactory(noteLegacyDao, highlightLegacyDao);
    }

    /**
     * Collects nine sources from four databases plus one directly created repository for the main
     * view-model factory.
     */
    public final ViewModelFactory createViewModelFactory(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        BibleTextDao bibleTextDao = getBibleTextDao(context);
        HistoryRepository historyRepository = getHistoryDao(context);
        StoreActivationManager storeActivationManager = getStoreItemDao(context);
        FontSettingsManager fontSettingsManager = getSettingDao(context);
        DictionaryRepository dictionaryRepository = getDictionaryDao(context);
        ReferenceRepository referenceRepository = getReferenceDao(context);
        SubscriptionRepository subscriptionRepository = createSubscriptionRepository(context);
        HighlightRepository highlightRepository = getHighlightDao(context);
        NoteRepository noteRepository = getNoteDao(context);
        // The constructor takes noteRepository before highlightRepository, the reverse of the
        // order they are fetched above; only the argument positions matter, not the fetch order.
        return new ViewModelFactory(bibleTextDao, historyRepository, storeActivationManager,
                fontSettingsManager, dictionaryRepository, referenceRepository, subscriptionRepository, noteRepository, highlightRepository);
    }

}
