/*
 * Presents Bible versions for selection and downloads their text. loadVersions pushes the versions
 * that storeItemDao reports into versionsSubject. isVersionReady asks bibleTextDao whether a
 * version's verses and parsing data are complete. downloadVersion chains the two downloads into
 * one stream and keeps loadingSubject true while it runs. cancelDownload passes the cancel request
 * on to the DAO.
 */
package com.welsato.newfigtreebible.ui._1_bible_set_versions;

import android.arch.lifecycle.ViewModel;

import com.welsato.newfigtreebible.persistence.location.BibleTextDao;
import com.welsato.newfigtreebible.persistence.location.BibleVersion;
import com.welsato.newfigtreebible.persistence.store.StoreActivationManager;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class SetVersionsViewModel extends ViewModel {

    private final StoreActivationManager storeItemDao;
    private final BibleTextDao bibleTextDao;
    /**
     * Starts as an empty array, so subscribers get an empty list at once; a BehaviorSubject
     * replays the latest array to each new subscriber.
     */
    private BehaviorSubject<BibleVersion[]> versionsSubject;
    private BehaviorSubject<Boolean> loadingSubject;

    public SetVersionsViewModel(@NotNull StoreActivationManager storeItemDao, @NotNull BibleTextDao bibleTextDao) {
        this.storeItemDao = storeItemDao;
        this.bibleTextDao = bibleTextDao;

        this.versionsSubject = BehaviorSubject.createDefault(new BibleVersion[0]);

        // Loading starts false; downloadVersion holds it true while a download runs.
        this.loadingSubject = BehaviorSubject.createDefault(false);
    }

    public final BehaviorSubject<BibleVersion[]> getVersions() {
        return this.versionsSubject;
    }

    public final boolean isVersionReady(@NotNull BibleVersion version) {
        // Both counts must pass; && skips the parsing check when the verse count already fails.
        return bibleTextDao.checkVersionVerseCount(version) && bibleTextDao.checkVersionParsingCount(version);
    }

    public final Observable<String> downloadVersion(@NotNull BibleVersion version) {
        Observable<String> verseText = bibleTextDao.downloadData(version);
        Observable<String> parsing = bibleTextDao.downloadParsingData(version);

        List<Observable<String>> arrayList = CollectionsKt.arrayListOf(verseText, parsing);
        // concat subscribes to the parsing download only after the verse text completes, so an
        // error in the first one stops both.
        Observable<String> both = Observable.concat(arrayList);
        // Loading holds from the subscription to the end, error or cancel of the download.
        both = both.doOnSubscribe(started -> loadingSubject.onNext(true)).doFinally(() -> loadingSubject.onNext(false));

        // Throws if concat returned null, so callers always get a stream.
        Intrinsics.checkExpressionValueIsNotNull(both, "Observable.concat(arrayL\u2026       parsing\n        ))");
        return both;
    }

    public final BehaviorSubject<Boolean> getLoadingState() {
        return loadingSubject;
    }

    public final void loadVersions() {
        // Runs on the caller's thread, and the result reaches subscribers only through
        // getVersions.
        BibleVersion[] versions = storeItemDao.getAvailableVersions();
        versionsSubject.onNext(versions);
    }

    public final void cancelDownload() {
        bibleTextDao.cancelDownload();
    }
}
