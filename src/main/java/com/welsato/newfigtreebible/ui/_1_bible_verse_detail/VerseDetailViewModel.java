/*
 * Keeps the verse detail screen's shared state in two BehaviorSubjects, the current location and
 * the selected tab index, and derives streams from the location. The activity writes both subjects
 * and subscribes to the reference count and tab index. observeVerseText turns each location that
 * has added text in a given version into a pair of strings. The derived streams emit once per
 * pushed location and keep only the latest under backpressure.
 */
package com.welsato.newfigtreebible.ui._1_bible_verse_detail;

import android.arch.lifecycle.ViewModel;

import com.welsato.newfigtreebible.persistence.location.BibleLocation;
import com.welsato.newfigtreebible.persistence.location.BibleTextDao;
import com.welsato.newfigtreebible.persistence.location.BibleVersion;
import com.welsato.newfigtreebible.persistence.reference.ReferenceRepository;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.BehaviorSubject;

import kotlin.Pair;
import kotlin.collections.ArraysKt;

public final class VerseDetailViewModel extends ViewModel {
    private BehaviorSubject<BibleLocation> locationSubject;
    private BehaviorSubject<Integer> tabIndexSubject;
    private final ReferenceRepository referenceDao;
    private final BibleTextDao bibleTextDao;

    /**
     * Locations with no added data for the version are dropped; for the rest only the first
     * entry's data is used, so getAddedData runs twice per location, once in the filter and once
     * in the map.
     */
    public final Flowable<Pair<String, String>> observeVerseText(final BibleVersion version) {
        Observable<BibleLocation> locations = this.locationSubject.filter(new Predicate<BibleLocation>() {
            @Override
            public final boolean test(BibleLocation it) {
                return bibleTextDao.getAddedData(version, it).length != 0;
            }
        });
        Function<BibleLocation, String> function = (new Function<BibleLocation, String>() {
            public final String addedDataFor(BibleLocation it) {
                return ArraysKt.first(bibleTextDao.getAddedData(version, it)).getData();
            }

            @Override
            public String apply(BibleLocation it) {
                return this.addedDataFor(it);
            }
        });
        return locations.map(function).map(VersePairSplitter.INSTANCE).toFlowable(BackpressureStrategy.LATEST);
    }

    public final BehaviorSubject<Integer> getTabIndexSubject() {
        return this.tabIndexSubject;
    }

    /**
     * Only these two versions are checked; when the location lists both, KR_RNKSV decides and
     * KR_RKCT is not consulted.
     */
    public final boolean hasAddedData(BibleLocation location) {
        if (ArraysKt.contains(location.getVersions(), BibleVersion.KR_RNKSV)) {
            return this.bibleTextDao.getAddedData(BibleVersion.KR_RNKSV, location).length != 0;
        } else {
            return !ArraysKt.contains(location.getVersions(), BibleVersion.KR_RKCT) ? false : this.bibleTextDao.getAddedData(BibleVersion.KR_RKCT, location).length != 0;
        }
    }

    public final BehaviorSubject<BibleLocation> getLocationSubject() {
        return this.locationSubject;
    }

    /**
     * Each location becomes its number of references; since the subject replays, a new subscriber
     * gets the count for the current location at once, if one has been pushed.
     */
    public final Flowable<Integer> observeReferenceCount() {
        Observable<Integer> counts = this.locationSubject.map(new Function<BibleLocation, Integer>() {
            public final int referenceCount(BibleLocation it) {
                return referenceDao.getReferenceBy(it).length;
            }

            @Override
            public Integer apply(BibleLocation it) {
                return this.referenceCount(it);
            }
        });
        return counts.toFlowable(BackpressureStrategy.LATEST);
    }

    public VerseDetailViewModel(BibleTextDao bibleTextDao, ReferenceRepository referenceDao) {
        this.bibleTextDao = bibleTextDao;
        this.referenceDao = referenceDao;
        // The tab index starts at 0, so the first subscriber shows the first tab, while the
        // location subject stays empty until the activity pushes one.
        this.tabIndexSubject = BehaviorSubject.createDefault(0);
        this.locationSubject = BehaviorSubject.create();
    }
}
