/*
 * Holds the main screen's state that must outlive its activity: the selected tab index, plus the
 * store activation manager and content repositories the screen drives. The activity pushes and
 * observes tab indices through selectedTab, subscribes to the activation and sync observables on
 * start, reports owned products through onVersionPurchased, and calls removeListeners on stop and
 * destroy. Each method hands work to a single repository and returns its result unchanged.
 */
package com.welsato.newfigtreebible.ui._0_main_navigation;

import kotlin.jvm.internal.Intrinsics;

import android.arch.lifecycle.ViewModel;
import android.content.Context;

import com.google.firebase.firestore.ListenerRegistration;
import com.welsato.newfigtreebible.persistence.location.BibleTextDao;
import com.welsato.newfigtreebible.persistence.cache.DictionaryRepository;
import com.welsato.newfigtreebible.persistence.highlight.HighlightRepository;
import com.welsato.newfigtreebible.persistence.reference.ReferenceRepository;
import com.welsato.newfigtreebible.persistence.notes.NoteRepository;
import com.welsato.newfigtreebible.persistence.store.StoreActivationManager;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

public final class MainNavigationViewModel extends ViewModel {
	private final StoreActivationManager storeItemDao;
	private final NoteRepository noteDao;
	private final HighlightRepository highlightDao;
	private final BibleTextDao bibleTextDao;
	private final ReferenceRepository referenceDao;
	private final DictionaryRepository dictionaryDao;

	/**
	 * Created with a default of 0, so a subscriber and getValue always see a tab index even before
	 * the first tap.
	 */
	private BehaviorSubject<Integer> selectedTab;
	/**
	 * Every Intrinsics check runs before any field is assigned, so a null repository throws
	 * without leaving a half-built instance.
	 */
	public MainNavigationViewModel(StoreActivationManager storeItemDao, NoteRepository noteDao, HighlightRepository highlightDao, BibleTextDao bibleTextDao, ReferenceRepository referenceDao, DictionaryRepository dictionaryDao) {
		super();

		Intrinsics.checkParameterIsNotNull(storeItemDao, "storeItemDao");
		Intrinsics.checkParameterIsNotNull(noteDao, "noteDao");
		Intrinsics.checkParameterIsNotNull(highlightDao, "highlightDao");
		Intrinsics.checkParameterIsNotNull(bibleTextDao, "bibleTextDao");
		Intrinsics.checkParameterIsNotNull(referenceDao, "referenceDao");
		Intrinsics.checkParameterIsNotNull(dictionaryDao, "dictionaryDao");

		this.storeItemDao = storeItemDao;
		this.noteDao = noteDao;
		this.highlightDao = highlightDao;
		this.bibleTextDao = bibleTextDao;
		this.referenceDao = referenceDao;
		this.dictionaryDao = dictionaryDao;

		selectedTab = BehaviorSubject.createDefault(0);
	}

	/**
	 * Gets each owned store id one at a time from the activity's billing check and passes it on
	 * unchanged.
	 */
	public final void onVersionPurchased(String productId) {
		Intrinsics.checkParameterIsNotNull(productId, "productId");
		storeItemDao.addAvailableVersion(productId);
	}

	public final Observable<Boolean> observeActivation() {
		return storeItemDao.activationChanges();
	}

	/**
	 * The subject itself is returned, so a caller can both push a new index with onNext and read
	 * or observe the current one.
	 */
	public final BehaviorSubject<Integer> getSelectedTab() {
		return selectedTab;
	}

	/**
	 * Returns the repository's observable as is; the activity chooses the scheduler and ends the
	 * subscription with its CompositeDisposable.
	 */
	public final Observable<Boolean> syncNotes() {
		return noteDao.syncToFireStore();
	}

	public final Observable<Boolean> syncHighlights() {
		return highlightDao.syncToFireStore();
	}

	/**
	 * The Bible text, reference and dictionary syncs need a Context, while the note and highlight
	 * syncs take none.
	 */
	public final Observable<Boolean> syncBibleTexts(Context context) {
		Intrinsics.checkParameterIsNotNull(context, "context");
		return bibleTextDao.syncToFirebase(context);
	}

	public final Observable<Boolean> syncReferences(Context context) {
		Intrinsics.checkParameterIsNotNull(context, "context");
		return referenceDao.syncToFirebase(context);
	}

	public final Observable<Boolean> syncDictionaries(Context context) {
		Intrinsics.checkParameterIsNotNull(context, "context");
		return dictionaryDao.syncToFirebase(context);
	}

	/**
	 * Only the note and highlight repositories expose listener registrations. A null registration
	 * means nothing is registered, so it is skipped. The method is called on both stop and
	 * destroy, so it must tolerate being called twice.
	 * A removed registration is reset to null, so the next start registers again.
	 */
	public final void removeListeners() {
		ListenerRegistration registration = noteDao.getListenerRegistration();
		if (registration != null) {
			registration.remove();
			noteDao.setListenerRegistration(null);
		}
		registration = highlightDao.getListenerRegistration();
		if (registration != null) {
			registration.remove();
			highlightDao.setListenerRegistration(null);
		}
	}
}
