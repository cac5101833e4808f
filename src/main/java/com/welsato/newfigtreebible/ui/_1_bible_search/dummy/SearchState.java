/*
 * Keeps the current search inputs, the query text, a verse array and three string arrays, as
 * BehaviorSubjects, so a subscriber gets the latest value as soon as it subscribes and every
 * change after that. Companion.getInstance returns one shared object: the Lazy runs
 * SearchStateFactory once, and the factory returns the instance built when SearchStateHolder is
 * initialised. reset clears the values through the existing subjects, so subscribers stay attached
 * and simply receive the empty values.
 */
package com.welsato.newfigtreebible.ui._1_bible_search.dummy;

import com.welsato.newfigtreebible.persistence.location.Verse;

import io.reactivex.subjects.BehaviorSubject;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class SearchState {
    public static final Companion Companion = new Companion(null);
    // shared instance, resolved lazily from SearchStateHolder
    private static final Lazy instance$delegate = LazyKt.lazy((Function0) SearchStateFactory.INSTANCE);
    private BehaviorSubject<String> query;
    private BehaviorSubject<Verse[]> books;
    private BehaviorSubject<String[]> selectedTerms;
    private BehaviorSubject<String[]> strongCodes;
    private BehaviorSubject<String[]> originNatives;

    /**
     * The constructor is public, so objects apart from the shared instance can be made; each
     * starts with an empty string or a zero-length array rather than null.
     */
    public SearchState() {
        this.query = BehaviorSubject.createDefault("");
        this.books = BehaviorSubject.createDefault(new Verse[0]);
        this.selectedTerms = BehaviorSubject.createDefault(new String[0]);
        this.strongCodes = BehaviorSubject.createDefault(new String[0]);
        this.originNatives = BehaviorSubject.createDefault(new String[0]);

    }

    public final BehaviorSubject<String> getQuery() {
        return this.query;
    }

    public final BehaviorSubject<Verse[]> getBooks() {
        return this.books;
    }

    public final BehaviorSubject<String[]> getSelectedTerms() {
        return this.selectedTerms;
    }

    public final BehaviorSubject<String[]> getStrongCodes() {
        return this.strongCodes;
    }

    public final BehaviorSubject<String[]> getOriginNatives() {
        return this.originNatives;
    }

    /**
     * The subjects emit one after another, so a subscriber combining several of them can briefly
     * see the cleared query next to the old arrays before the rest arrive.
     */
    public final void reset() {
        this.query.onNext("");
        this.books.onNext(new Verse[0]);
        this.selectedTerms.onNext(new String[0]);
        this.strongCodes.onNext(new String[0]);
        this.originNatives.onNext(new String[0]);
    }

    static final class SearchStateHolder {
        public static final SearchStateHolder INSTANCE = new SearchStateHolder();
        /**
         * Created during class initialisation of the holder, which the JVM performs once, on first
         * use.
         */
        private static final SearchState state = new SearchState();

        public final SearchState getState() {
            return state;
        }

        private SearchStateHolder() {
        }

    }

    public static final class Companion {

        public final SearchState getInstance() {
            Lazy delegate = SearchState.instance$delegate;
            KProperty property = delegatedProperties[0];
            return (SearchState) delegate.getValue();
        }

        static final KProperty[] delegatedProperties = new KProperty[]{(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SearchState.Companion.class), "instance", "getInstance()Lcom/welsato/newfigtreebible/ui/_1_bible_search/dummy/SearchState;"))};
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
