/*
 * The constructor stores nine repositories and managers. create matches the requested class
 * against a fixed chain of view model classes and passes each one only the dependencies it takes.
 * Every view model built by one factory shares these same stored instances. A class outside the
 * chain makes create throw.
 */
package com.welsato.newfigtreebible.ui.viewmodel;

import kotlin.jvm.internal.Intrinsics;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;

import com.welsato.newfigtreebible.persistence.cache.DictionaryRepository;
import com.welsato.newfigtreebible.persistence.highlight.HighlightRepository;
import com.welsato.newfigtreebible.persistence.history.HistoryRepository;
import com.welsato.newfigtreebible.persistence.location.BibleTextDao;
import com.welsato.newfigtreebible.persistence.notes.NoteRepository;
import com.welsato.newfigtreebible.persistence.plan.SubscriptionRepository;
import com.welsato.newfigtreebible.persistence.reference.ReferenceRepository;
import com.welsato.newfigtreebible.persistence.settings.FontSettingsManager;
import com.welsato.newfigtreebible.persistence.store.StoreActivationManager;
import com.welsato.newfigtreebible.ui._0_auth_user.CreateAccountViewModel;
import com.welsato.newfigtreebible.ui._0_main_navigation.MainNavigationViewModel;
import com.welsato.newfigtreebible.ui._1_bible.BibleReadViewModel;
import com.welsato.newfigtreebible.ui._1_bible_search.SearchFilterViewModel;
import com.welsato.newfigtreebible.ui._1_bible_search.SearchItemDetailViewModel;
import com.welsato.newfigtreebible.ui._1_bible_search.SearchItemListViewModel;
import com.welsato.newfigtreebible.ui._1_bible_search_history.SearchHistoryViewModel;
import com.welsato.newfigtreebible.ui._1_bible_set_font.SetFontViewModel;
import com.welsato.newfigtreebible.ui._1_bible_set_location.SetLocationViewModel;
import com.welsato.newfigtreebible.ui._1_bible_set_versions.SetVersionsViewModel;
import com.welsato.newfigtreebible.ui._1_bible_verse_detail.VerseDetailViewModel;
import com.welsato.newfigtreebible.ui._1_bible_verse_detail.dictionary.DictionaryViewModel;
import com.welsato.newfigtreebible.ui._1_bible_verse_detail.reference.ReferenceViewModel;
import com.welsato.newfigtreebible.ui._2_study.StudyViewModel;
import com.welsato.newfigtreebible.ui._2_study_highlight.SharedHighlightViewModel;
import com.welsato.newfigtreebible.ui._2_study_map.CityDetailViewModel;
import com.welsato.newfigtreebible.ui._2_study_map.MapDetailViewModel;
import com.welsato.newfigtreebible.ui._2_study_note.SharedNoteViewModel;
import com.welsato.newfigtreebible.ui._2_study_readingtable.ReadingTableDetailViewModel;
import com.welsato.newfigtreebible.ui._2_study_readingtable.ReadingTableListViewModel;
import com.welsato.newfigtreebible.ui._2_study_readingtable.SubscriptionViewModel;
import com.welsato.newfigtreebible.ui._3_shop.ShopViewModel;
import com.welsato.newfigtreebible.ui._4_mypage.MyPageAuthedViewModel;
import com.welsato.newfigtreebible.ui._4_mypage.MyPageNotAuthedViewModel;
import com.welsato.newfigtreebible.ui._4_mypage.MyPageViewModel;
import com.welsato.newfigtreebible.ui._4_mypage.RegisterViewModel;
import com.welsato.newfigtreebible.ui._4_mypage.SignInViewModel;

/** Builds the screens' view models from the repositories DependencyProvider hands it. */
public final class ViewModelFactory implements ViewModelProvider.Factory {
    /**
     * Field names do not follow their types: storeItemDao holds the StoreActivationManager,
     * settingDao the FontSettingsManager and userDao the SubscriptionRepository. Match by type
     * when wiring a new view model.
     */
    private final BibleTextDao bibleTextDao;
    /**
     * Used by BibleRead, SearchItemList and SearchHistory view models.
     */
    private final HistoryRepository historyDao;
    /**
     * Passed to eight view models, including the shop, my-page, sign-in and shared-highlight ones.
     */
    private final StoreActivationManager storeItemDao;
    private final FontSettingsManager settingDao;
    private final DictionaryRepository dictionaryDao;
    private final ReferenceRepository referenceDao;
    /**
     * Passed to nine view models, more than any field except bibleTextDao.
     */
    private final SubscriptionRepository userDao;
    /**
     * Only MainNavigationViewModel and SharedNoteViewModel receive the notes repository.
     */
    private final NoteRepository noteDao;
    private final HighlightRepository highlightDao;

    /**
     * Stores the nine arguments as given, with no checks, so a null dependency is accepted here.
     */
    public ViewModelFactory(BibleTextDao bibleTextDao, HistoryRepository historyDao, StoreActivationManager storeItemDao,
                            FontSettingsManager settingDao, DictionaryRepository dictionaryDao, ReferenceRepository referenceDao,
                            SubscriptionRepository userDao, NoteRepository noteDao, HighlightRepository highlightDao) {
        this.bibleTextDao = bibleTextDao;
        this.historyDao = historyDao;
        this.storeItemDao = storeItemDao;
        this.settingDao = settingDao;
        this.dictionaryDao = dictionaryDao;
        this.referenceDao = referenceDao;
        this.userDao = userDao;
        this.noteDao = noteDao;
        this.highlightDao = highlightDao;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Kotlin's parameter check throws, naming modelClass, if the class is null; this runs
        // before any branch.
        Intrinsics.checkParameterIsNotNull(modelClass, "modelClass");
        // Declared as the common ViewModel type so that each branch can assign its own class
        // before the single cast at the end.
        ViewModel viewModel;
        // isAssignableFrom is true when modelClass is the listed class or a supertype of it, so
        // the first match wins. For example, create(ViewModel.class) returns a BibleReadViewModel,
        // because that branch comes first.
        if (modelClass.isAssignableFrom(BibleReadViewModel.class)) {
            // Takes five of the nine dependencies: text, history, font settings, highlights and
            // store activations.
            viewModel = new BibleReadViewModel(bibleTextDao, historyDao, settingDao, highlightDao, storeItemDao);
        } else if (modelClass.isAssignableFrom(VerseDetailViewModel.class)) {
            viewModel = new VerseDetailViewModel(bibleTextDao, referenceDao);
        } else if (modelClass.isAssignableFrom(DictionaryViewModel.class)) {
            viewModel = new DictionaryViewModel(bibleTextDao, dictionaryDao, settingDao);
        } else if (modelClass.isAssignableFrom(ReferenceViewModel.class)) {
            viewModel = new ReferenceViewModel(bibleTextDao, referenceDao);
        } else if (modelClass.isAssignableFrom(CityDetailViewModel.class)) {
            viewModel = new CityDetailViewModel(bibleTextDao, dictionaryDao);
        } else if (modelClass.isAssignableFrom(MapDetailViewModel.class)) {
            // The factory takes no per-call arguments, so every MapDetailViewModel it makes starts
            // with these same two values, 0.0 and 0.0.
            viewModel = new MapDetailViewModel(0.0, 0.0);
        } else if (modelClass.isAssignableFrom(SearchItemListViewModel.class)) {
            viewModel = new SearchItemListViewModel(historyDao, bibleTextDao);
        } else if (modelClass.isAssignableFrom(SearchItemDetailViewModel.class)) {
            // SearchItemDetail, SearchFilter and CreateAccount view models are built with no
            // dependencies at all.
            viewModel = new SearchItemDetailViewModel();
        } else if (modelClass.isAssignableFrom(SearchFilterViewModel.class)) {
            viewModel = new SearchFilterViewModel();
        } else if (modelClass.isAssignableFrom(SearchHistoryViewModel.class)) {
            viewModel = new SearchHistoryViewModel(historyDao);
        } else if (modelClass.isAssignableFrom(SetFontViewModel.class)) {
            viewModel = new SetFontViewModel(settingDao);
        } else if (modelClass.isAssignableFrom(SetLocationViewModel.class)) {
            viewModel = new SetLocationViewModel(bibleTextDao);
        } else if (modelClass.isAssignableFrom(SetVersionsViewModel.class)) {
            viewModel = new SetVersionsViewModel(storeItemDao, bibleTextDao);
        } else if (modelClass.isAssignableFrom(MainNavigationViewModel.class)) {
            // Receives six dependencies, all except the history, font settings and subscription
            // ones.
            viewModel = new MainNavigationViewModel(storeItemDao, noteDao, highlightDao, bibleTextDao, referenceDao, dictionaryDao);
        } else if (modelClass.isAssignableFrom(StudyViewModel.class)) {
            // The four view models from here through SubscriptionViewModel take only the
            // SubscriptionRepository.
            viewModel = new StudyViewModel(userDao);
        } else if (modelClass.isAssignableFrom(ReadingTableListViewModel.class)) {
            viewModel = new ReadingTableListViewModel(userDao);
        } else if (modelClass.isAssignableFrom(ReadingTableDetailViewModel.class)) {
            viewModel = new ReadingTableDetailViewModel(userDao);
        } else if (modelClass.isAssignableFrom(SubscriptionViewModel.class)) {
            viewModel = new SubscriptionViewModel(userDao);
        } else if (modelClass.isAssignableFrom(ShopViewModel.class)) {
            viewModel = new ShopViewModel(userDao, storeItemDao);
        } else if (modelClass.isAssignableFrom(MyPageViewModel.class)) {
            viewModel = new MyPageViewModel(userDao);
        } else if (modelClass.isAssignableFrom(MyPageAuthedViewModel.class)) {
            viewModel = new MyPageAuthedViewModel(storeItemDao, userDao);
        } else if (modelClass.isAssignableFrom(MyPageNotAuthedViewModel.class)) {
            viewModel = new MyPageNotAuthedViewModel(storeItemDao);
        } else if (modelClass.isAssignableFrom(SignInViewModel.class)) {
            viewModel = new SignInViewModel(userDao, storeItemDao);
        } else if (modelClass.isAssignableFrom(RegisterViewModel.class)) {
            viewModel = new RegisterViewModel(userDao);
        } else if (modelClass.isAssignableFrom(CreateAccountViewModel.class)) {
            viewModel = new CreateAccountViewModel();
        } else if (modelClass.isAssignableFrom(SharedHighlightViewModel.class)) {
            viewModel = new SharedHighlightViewModel(bibleTextDao, highlightDao, storeItemDao);
        } else if (modelClass.isAssignableFrom(SharedNoteViewModel.class)) {
            viewModel = new SharedNoteViewModel(noteDao);
        } else {
            // A new view model class needs its own branch above; otherwise creating it ends here.
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
        // Unchecked cast: the matching branch built an instance of a class that T is assignable
        // from, so the cast holds at run time.
        return (T) viewModel;
    }
}
