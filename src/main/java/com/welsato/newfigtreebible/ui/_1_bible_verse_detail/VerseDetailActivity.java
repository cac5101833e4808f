/*
 * Shows details for one Bible verse in a bottom-tab screen, or only a dictionary preview when the
 * launching intent has no "book" extra. In full mode, onCreate reads the verse location from
 * intent extras, builds the tabs and pushes the location into the shared view model. onStart then
 * subscribes to the model's tab index and reference count, so tab switches and badge updates flow
 * through the model's subjects and not straight from the navigation bar. Choosing a reference
 * sends that location back to the caller and finishes. Subscriptions made in onStart are cleared
 * in onStop.
 */
package com.welsato.newfigtreebible.ui._1_bible_verse_detail;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.ashokvarma.bottomnavigation.TextBadgeItem;
import com.welsato.newfigtreebible.AppResourceIds;
import com.welsato.newfigtreebible.DependencyProvider;
import com.welsato.newfigtreebible.R;
import com.welsato.newfigtreebible.persistence.location.BibleLocation;
import com.welsato.newfigtreebible.persistence.location.BibleVersion;
import com.welsato.newfigtreebible.persistence.store.BibleProduct;
import com.welsato.newfigtreebible.ui.BaseActivity;
import com.welsato.newfigtreebible.ui.viewmodel.ViewModelFactory;
import com.welsato.newfigtreebible.ui._1_bible_verse_detail.dictionary.DetailDictionaryFragment;
import com.welsato.newfigtreebible.ui._1_bible_verse_detail.footnote.DetailFootnoteFragment;
import com.welsato.newfigtreebible.ui._1_bible_verse_detail.reference.DetailReferenceFragment;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class VerseDetailActivity extends BaseActivity {
    /**
     * Holds the onStart subscriptions; onStop clears it without disposing it, so the same
     * container takes new subscriptions on the next start.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private ViewModelFactory viewModelFactory;
    private VerseDetailViewModel viewModel;
    private TextBadgeItem referenceBadge;
    private BottomNavigationBar bottomNavigation;
    /**
     * Each fragment is created once per activity and reused, so a tab switch puts the same
     * instance back in the container and its setters reconfigure it each time.
     */
    private DetailDictionaryFragment dictionaryFragment = DetailDictionaryFragment.Companion.newInstance();
    private DetailReferenceFragment referenceFragment = DetailReferenceFragment.Companion.newInstance();
    private DetailFootnoteFragment footnoteFragment = DetailFootnoteFragment.Companion.newInstance();
    // True when the verse has no references; the reference tab then falls back to the first tab.
    private boolean suppressTabSelection;
    private HashMap viewCache;
    public static final Companion Companion = new Companion(null);

    /**
     * Puts the given fragment in the single content container. commitAllowingStateLoss lets the
     * swap go ahead after the activity state is saved, where commit would throw, but the change
     * may then be lost on a state restore.
     */
    private final void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Maps a tab index to its fragment and shows it; only the tab index subscription from onStart
     * calls it. Indices 0 and 1 need a location, and with none pushed yet (book 0, or preview
     * mode) nothing is replaced, so the current fragment stays.
     */
    private final void showTabFragment(int index) {
        Fragment fragment;
        switch (index) {
            case 0: {
                BibleLocation location = this.viewModel.getLocationSubject().getValue();
                if (location != null) {
                    this.dictionaryFragment.setLocation(location);
                    this.dictionaryFragment.setPreview(false);
                    fragment = this.dictionaryFragment;
                    break;
                }

                return;
            }
            case 1: {
                // Trace: the verse has zero references and the user taps tab 1. The bar moves back
                // to tab 0, and pushing 0 after 1 passes distinctUntilChanged, so this method runs
                // again with 0 and shows the dictionary.
                if (this.suppressTabSelection) {
                    this.bottomNavigation.selectTab(0, false);
                    this.viewModel.getTabIndexSubject().onNext(0);
                    return;
                }

                BibleLocation location = this.viewModel.getLocationSubject().getValue();
                if (location != null) {
                    this.referenceFragment.setReference(location);
                    fragment = this.referenceFragment;
                    break;
                }

                return;
            }
            case 2:
                fragment = this.footnoteFragment;
                break;
            default:
                return;
        }

        this.replaceFragment(fragment);
    }

    @Override
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_verse_detail);
        // The "book" extra picks the mode: present means the full tabbed detail, absent means
        // preview.
        if (this.getIntent().hasExtra("book")) {
            int book = this.getIntent().getIntExtra("book", 0);
            // Missing chapter and verse default to 1 and a missing book to 0, which later skips
            // pushing a location.
            int chapter = this.getIntent().getIntExtra("chapter", 1);
            int verse = this.getIntent().getIntExtra("verse", 1);
            String versionName = this.getIntent().getStringExtra("version");
            // Enum.valueOf throws if the "version" extra is missing or names no constant, so full
            // mode needs it.
            BibleVersion version = BibleVersion.valueOf(versionName);
            this.viewModelFactory = DependencyProvider.INSTANCE.createViewModelFactory(this);
            this.viewModel = ViewModelProviders.of(this, this.viewModelFactory).get(VerseDetailViewModel.class);
            this.referenceBadge = new TextBadgeItem();
            this.referenceBadge.setBackgroundColorResource(R.color.colorPrimary);
            BottomNavigationItem dictionaryItem = new BottomNavigationItem(R.drawable.ic_detail_dictionary, "원어사전");
            BottomNavigationItem referenceItem = new BottomNavigationItem(R.drawable.ic_detail_reference, "관주");
            BottomNavigationItem badgedReferenceItem = referenceItem.setBadgeItem(this.referenceBadge);
            BottomNavigationItem footnoteItem = new BottomNavigationItem(R.drawable.ic_detail_footnote, "난외주");
            this.bottomNavigation = this.findViewById(R.id.detail_navigation);

            // Tabs are added in order, so positions 0, 1 and 2 match the cases in showTabFragment.
            this.bottomNavigation.addItem(dictionaryItem).addItem(badgedReferenceItem);
            // The footnote tab is added only for these two versions and only when the verse has
            // added data in that version; otherwise the bar has two tabs and index 2 is never
            // selected.
            if (version == BibleVersion.KR_RNKSV || version == BibleVersion.KR_RKCT) {
                if (this.viewModel.hasAddedData(new BibleLocation(book, chapter, verse, new BibleVersion[]{version}, null))) {
                    this.bottomNavigation.addItem(footnoteItem);
                }
            }

            this.bottomNavigation.initialise();
            this.bottomNavigation.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
                @Override
                public void onTabSelected(int position) {
                    // Only forwards the position to the model; the fragment swap happens in the
                    // onStart subscription, so pushing an index from code changes the tab the same
                    // way.
                    VerseDetailActivity.this.viewModel.getTabIndexSubject().onNext(position);
                }

                @Override
                public void onTabUnselected(int position) {
                }

                @Override
                public void onTabReselected(int position) {
                }
            });
            this.bottomNavigation.setVisibility(View.VISIBLE);
            // With book 0 no location is pushed, the location subject stays empty, and tabs 0 and
            // 1 show nothing.
            if (book != 0) {
                BibleLocation location = new BibleLocation(book, chapter, verse, new BibleVersion[]{version}, null);
                this.viewModel.getLocationSubject().onNext(location);
            }

            this.findCachedView(AppResourceIds.ViewIds.closeButton).setVisibility(View.GONE);
            View borderView = this.findCachedView(AppResourceIds.ViewIds.borderView);
            borderView.setVisibility(View.VISIBLE);
        } else {
            // Preview mode: only the expanded dictionary is shown.
            this.findCachedView(AppResourceIds.ViewIds.closeButton).setVisibility(View.VISIBLE);
            View borderView = this.findCachedView(AppResourceIds.ViewIds.borderView);
            borderView.setVisibility(View.GONE);
            this.viewModelFactory = DependencyProvider.INSTANCE.createViewModelFactory(this);
            this.viewModel = ViewModelProviders.of(this, this.viewModelFactory).get(VerseDetailViewModel.class);

            this.bottomNavigation = this.findViewById(R.id.detail_navigation);

            this.bottomNavigation.setVisibility(View.GONE);
            // The preview dictionary is shown directly here. The tab stream's default index 0
            // still reaches showTabFragment in onStart, but with no location it returns and leaves
            // this fragment in place.
            this.dictionaryFragment.setPreview(true);
            String productName = this.getIntent().getStringExtra("Preview Mode Type");
            // BibleProduct.valueOf likewise needs the "Preview Mode Type" extra to name a
            // constant.
            this.dictionaryFragment.setProduct(BibleProduct.valueOf(productName));
            this.replaceFragment(this.dictionaryFragment);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // When a reference is chosen, its book, chapter and verse go back with result code 2, plus
        // the original "version" extra when present, and the activity finishes.
        this.referenceFragment.setOnSelected(new Function1() {
            @Override
            public Object invoke(Object location) {
                this.returnLocation((BibleLocation) location);
                return Unit.INSTANCE;
            }

            public final void returnLocation(BibleLocation it) {
                Intent intent = new Intent();
                intent.putExtra("book", it.getBook());
                intent.putExtra("chapter", it.getChapter());
                intent.putExtra("verse", it.getVerse());
                String version = VerseDetailActivity.this.getIntent().getStringExtra("version");
                if (version != null) {
                    intent.putExtra("version", version);
                }

                VerseDetailActivity.this.setResult(2, intent);
                VerseDetailActivity.this.finish();
            }
        });
        this.disposables.add(RxView.clicks(this.findCachedView(AppResourceIds.ViewIds.closeButton)).subscribe(new Consumer() {
            @Override
            public final void accept(Object it) {
                VerseDetailActivity.this.finish();
            }
        }));
        // The tab index is a BehaviorSubject, so each new subscription replays the current index
        // and shows that tab again after a restart; repeats of the same index in between are
        // dropped.
        this.disposables.add(this.viewModel.getTabIndexSubject().distinctUntilChanged().subscribe(new Consumer() {
            @Override
            public final void accept(Object index) {
                VerseDetailActivity.this.showTabFragment(((Number) index).intValue());
            }
        }));
        this.disposables.add(this.viewModel.observeReferenceCount().subscribe(new Consumer() {
            @Override
            public final void accept(Object count) {
                // A count of 0 sets suppressTabSelection and shows a fixed label in place of a
                // number; any other count is shown as digits, e.g. 5 shows "5".
                VerseDetailActivity.this.suppressTabSelection = count != null && ((Number) count).intValue() == 0;
                if (count == null || ((Number) count).intValue() != 0) {
                    VerseDetailActivity.this.referenceBadge.setText(String.valueOf(((Number) count).intValue()));
                } else {
                    VerseDetailActivity.this.referenceBadge.setText("없음");
                }

            }
        }));
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.disposables.clear();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
