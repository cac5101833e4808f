/*
 * Static helpers wire a BibleReadFragment's views to its view model. They size the secondary pane
 * for the current orientation, build the two verse lists, slide and fade the tool rows, keep
 * button labels and verse lists in step with the model's streams, and switch buttons between the
 * normal and popup modes. bindRecyclerView stores each pane's list, adapter and layout manager on
 * the fragment, and bindViewModel later reads those back, so both panes are bound before
 * bindViewModel subscribes. The verse-selection callback built in bindRecyclerView calls
 * animateToolbars, which reads the view model's keep-shown flags and the fragment's auto-scroll
 * state.
 */
package com.welsato.newfigtreebible.ui._1_bible.binding;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.Button;
import android.widget.Toast;

import com.welsato.newfigtreebible.AppResourceIds;
import com.welsato.newfigtreebible.R;
import com.welsato.newfigtreebible.persistence.highlight.VerseSet;
import com.welsato.newfigtreebible.persistence.location.BibleLocation;
import com.welsato.newfigtreebible.persistence.location.BibleVersion;
import com.welsato.newfigtreebible.persistence.location.Verse;
import com.welsato.newfigtreebible.persistence.store.BibleProduct;
import com.welsato.newfigtreebible.ui._0_main_navigation.MainNavigationActivity;
import com.welsato.newfigtreebible.ui._1_bible.BibleReadFragment;
import com.welsato.newfigtreebible.ui._1_bible.adapter.VerseAdapter;
import com.welsato.newfigtreebible.ui._1_bible_verse_detail.VerseDetailActivity;

import io.reactivex.BackpressureStrategy;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public final class BibleReadViewsKt {
    /**
     * Applies the saved size of the secondary pane and attaches its drag handle. In landscape the
     * view model's width is applied and the horizontal handle gets the width drag listener; in
     * portrait the height is applied and the vertical handle gets the height drag listener. Any
     * other orientation value, such as ORIENTATION_UNDEFINED, falls through both branches and
     * changes nothing.
     */
    public static final void applyLayoutResize(BibleReadFragment readFragment) {
        Intrinsics.checkParameterIsNotNull(readFragment, "$receiver");
        // Layouts without a secondary container have nothing to resize, so the method stops before
        // any cast or size change.
        if (readFragment.getView().findViewById(AppResourceIds.ViewIds.secondaryContainer) == null) {
            return;
        }

        Resources res = readFragment.getResources();
        Intrinsics.checkExpressionValueIsNotNull(res, "resources");
        if (res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ConstraintLayout secondaryContainer = readFragment.getView().findViewById(AppResourceIds.ViewIds.secondaryContainer);
            Intrinsics.checkExpressionValueIsNotNull(secondaryContainer, "secondaryContainer");
            // Writing the layout params field does not by itself re-measure the view; the
            // requestLayout call on the next line makes the new width take effect.
            secondaryContainer.getLayoutParams().width = readFragment.getViewModel().getSecondaryContainerWidth();
            ((ConstraintLayout) readFragment.getView().findViewById(AppResourceIds.ViewIds.secondaryContainer)).requestLayout();
            Button horizontalResize = readFragment.getView().findViewById(AppResourceIds.ViewIds.horizontalResize);
            // The handle is looked up separately and may be missing from the layout; the new size
            // has already been applied in that case, and only the listener is skipped.
            if (horizontalResize == null) {
                return;
            }
            horizontalResize.setOnTouchListener(readFragment.getWidthDragListener());
            return;
        }

        res = readFragment.getResources();
        Intrinsics.checkExpressionValueIsNotNull(res, "resources");
        if (res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ConstraintLayout secondaryContainer = readFragment.getView().findViewById(AppResourceIds.ViewIds.secondaryContainer);
            Intrinsics.checkExpressionValueIsNotNull(secondaryContainer, "secondaryContainer");
            // Mirrors the landscape branch, but uses the stored height and the vertical handle's
            // height drag listener.
            secondaryContainer.getLayoutParams().height = readFragment.getViewModel().getSecondaryContainerHeight();
            ((ConstraintLayout) readFragment.getView().findViewById(AppResourceIds.ViewIds.secondaryContainer)).requestLayout();
            Button verticalResize = readFragment.getView().findViewById(AppResourceIds.ViewIds.verticalResize);
            if (verticalResize == null) {
                return;
            }
            verticalResize.setOnTouchListener(readFragment.getHeightDragListener());
        }
    }

    /**
     * Builds one verse pane. When primary is true it uses the primary list view and location,
     * otherwise the secondary ones. The adapter starts with an empty verse array, and its version
     * is the first of the location's versions. The verses arrive later through bindViewModel,
     * which reads back the recycler view, adapter and layout manager stored on the fragment at the
     * end of this method.
     */
    public static final void bindRecyclerView(final BibleReadFragment readFragment, View view, boolean primary) {
        Intrinsics.checkParameterIsNotNull(readFragment, "$receiver");
        Intrinsics.checkParameterIsNotNull(view, "view");

        int rvId = primary ? R.id.rvPrimaryVerses : R.id.rvSecondaryVerses;

        Context context = readFragment.getContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);

        // ArraysKt.first throws NoSuchElementException when the location holds no versions, so the
        // location must carry at least one version before the pane is bound.
        BibleVersion locationVersion = ArraysKt.first((primary ? readFragment.getViewModel().getPrimaryLocation()
                : readFragment.getViewModel().getSecondaryLocation()).getValue().getVersions());
        Verse[] initialVerses = new Verse[0];

        Context adapterContext = readFragment.getContext();
        // The adapter needs a non-null context; a fragment that is not attached throws a
        // NullPointerException here instead of building an adapter without one.
        if (adapterContext == null) {
            Intrinsics.throwNpe();
        }
        Intrinsics.checkExpressionValueIsNotNull(adapterContext, "context!!");

        // Click handler passed to the adapter as a Kotlin Function1; invoke forwards to handle and
        // returns Unit.INSTANCE, as the function type requires.
        final class OnVerseClick extends Lambda<Unit> implements Function1<Verse, Unit> {
            OnVerseClick() {
                super(1);
            }

            public final void handle(Verse verse) {
                Intrinsics.checkParameterIsNotNull(verse, "it");
                // When isNkrvAvailable is false, the detail screen is not opened. A dialog is
                // shown instead, with one button that opens a preview of the standard product and
                // another that switches the main screen's bottom tab.
                if (readFragment.getViewModel().isNkrvAvailable()) {
                    BibleReadActionsKt.openVerseDetail(readFragment, verse);
                } else {
                    Context context = readFragment.getActivity();
                    // Building the dialog needs the host activity, so a detached fragment throws
                    // here rather than showing nothing.
                    if (context == null) {
                        Intrinsics.throwNpe();
                    }
                    AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle("유료 컨텐츠 안내").setMessage("원어사전과 관주 기능은 스탠다드팩 구매 시 이용이 가능합니다.\n스토어 탭에서 구매 후 사용해주세요").setPositiveButton("스탠다드팩 미리보기", new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(readFragment.getActivity(), VerseDetailActivity.class);
                            // The product is passed as the enum name string of
                            // BibleProduct.ID_STANDARD, not as the enum value itself.
                            intent.putExtra("Preview Mode Type", BibleProduct.ID_STANDARD.name());
                            readFragment.startActivity(intent);
                        }
                    }).setNeutralButton("스토어로 이동", new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            FragmentActivity activity = readFragment.getActivity();
                            // Only a MainNavigationActivity host can switch tabs; with any other
                            // host the button only closes the dialog, which AlertDialog buttons do
                            // by default.
                            if (!(activity instanceof MainNavigationActivity)) {
                                activity = null;
                            }
                            MainNavigationActivity mainNavigationActivity = (MainNavigationActivity) activity;
                            if (mainNavigationActivity != null) {
                                // Tab index 2 is a fixed position, so reordering the bottom tabs
                                // changes where this button leads.
                                mainNavigationActivity.selectBottomTab(2);
                            }
                        }
                    }).show();
                    // The buttons exist only after the dialog is shown by show(), so they are
                    // recolored after it.
                    alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
                    alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
                    alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(Color.BLACK);
                }
            }

            @Override
            public Unit invoke(Verse verse) {
                handle(verse);
                return Unit.INSTANCE;
            }
        }
        Function1<Verse, Unit> verseClickHandler = new OnVerseClick();

        // Selection callback handed to the adapter. A null set means nothing is selected. The
        // host's navigation bar and the tool rows are then shown again, or hidden while auto
        // scroll is enabled. In every case the view model's selected-verse stream receives a
        // value, with an empty VerseSet in place of null, because RxJava 2 rejects null in onNext.
        final class OnVerseSetChange extends Lambda<Unit> implements Function1<VerseSet, Unit> {
            OnVerseSetChange() {
                super(1);
            }

            public final void handle(VerseSet it) {
                if (it == null) {
                    FragmentActivity activity = readFragment.getActivity();
                    if (!(activity instanceof MainNavigationActivity)) {
                        activity = null;
                    }
                    MainNavigationActivity mainNavigationActivity = (MainNavigationActivity) activity;
                    if (mainNavigationActivity != null) {
                        boolean show;
                        // The show flag passed to animateToolbars matches the navigation bar's new
                        // state, so the tool rows move together with it.
                        if (readFragment.isAutoScrollEnabled()) {
                            mainNavigationActivity.hideNavigation();
                            show = false;
                        } else {
                            mainNavigationActivity.showNavigation();
                            show = true;
                        }
                        BibleReadViewsKt.animateToolbars(readFragment, show);
                    }
                }
                readFragment.getViewModel().getSelectedVerseSet().onNext(it != null ? it : new VerseSet());
            }

            @Override
            public Unit invoke(VerseSet verseSet) {
                handle(verseSet);
                return Unit.INSTANCE;
            }
        }
        Function1<VerseSet, Unit> verseSetHandler = new OnVerseSetChange();

        // With initialVerses empty, the list shows no rows until bindViewModel's verse
        // subscription calls setVerses on this adapter.
        VerseAdapter adapter = new VerseAdapter(initialVerses, adapterContext, verseClickHandler, verseSetHandler, locationVersion);

        RecyclerView rv = view.findViewById(rvId);
        Intrinsics.checkExpressionValueIsNotNull(rv, "view.findViewById(rvId)");
        // Font settings are read once here. bindViewModel applies them again each time new verses
        // arrive, so a later font change reaches the list on its next load.
        adapter.setFontSetting(readFragment.getViewModel().getFontSetting().getValue());
        adapter.setFontSizeSetting(readFragment.getViewModel().getFontSizeSetting().getValue());
        rv.setAdapter(adapter);
        rv.setLayoutManager(layoutManager);

        // bindViewModel and the verse handlers read these fields back. Binding the same pane again
        // replaces the stored list, adapter and layout manager.
        if (primary) {
            readFragment.setPrimaryRecyclerView(rv);
            readFragment.setPrimaryAdapter(adapter);
            readFragment.setPrimaryLayoutManager(layoutManager);
        } else {
            readFragment.setSecondaryRecyclerView(rv);
            readFragment.setSecondaryAdapter(adapter);
            readFragment.setSecondaryLayoutManager(layoutManager);
        }
    }

    /**
     * Shows or hides the primary and secondary tool rows with a slide and fade. Showing runs only
     * when neither keep-shown flag is true and auto scroll is off. When a keep-shown flag is true
     * and auto scroll is off, only the primary row is slid back to full opacity, whatever show is.
     * Hiding runs only when show is false, auto scroll is on and neither flag is true. Example:
     * show=true, autoScroll off, both flags false: both rows animate to translationY 0 and alpha 1
     * and become VISIBLE as their animations start.
     */
    public static final void animateToolbars(final BibleReadFragment readFragment, boolean show) {
        Intrinsics.checkParameterIsNotNull(readFragment, "$receiver");
        ViewPropertyAnimator animator;
        AnimatorListenerAdapter listener;
        // areEqual against true treats a null flag value as false, so an unset keep-shown flag
        // does not stop the rows from animating.
        if (!Intrinsics.areEqual(readFragment.getViewModel().getKeepPrimaryToolsShown().getValue(), true)
                && !Intrinsics.areEqual(readFragment.getViewModel().getKeepSecondaryToolsShown().getValue(), true)
                || readFragment.isAutoScrollEnabled()) {
            // With auto scroll enabled this inner test fails, so the outer branch does nothing and
            // only the hide block further down can run.
            if (show && !readFragment.isAutoScrollEnabled()) {
                ((ConstraintLayout) readFragment.getView().findViewById(AppResourceIds.ViewIds.primaryTools)).animate().translationY(0.0f)
                        .alpha(1.0f).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        Intrinsics.checkParameterIsNotNull(animation, "animation");
                        super.onAnimationStart(animation);
                        FragmentActivity activity = readFragment.getActivity();
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public final void run() {
                                    // The view may be gone by the time the animation starts, so
                                    // the row is looked up again and made visible only if it still
                                    // exists. The whole update is skipped when the fragment has no
                                    // activity.
                                    if (readFragment.getView().findViewById(AppResourceIds.ViewIds.primaryTools) != null) {
                                        ConstraintLayout primaryTools = readFragment.getView().findViewById(AppResourceIds.ViewIds.primaryTools);
                                        Intrinsics.checkExpressionValueIsNotNull(primaryTools, "primaryTools");
                                        primaryTools.setVisibility(View.VISIBLE);
                                        // The primary row's show animation calls
                                        // setAutoScroll(true) when it starts. The hide animation
                                        // below calls setAutoScroll(false) when it starts. These
                                        // two listeners are where this file changes that fragment
                                        // state.
                                        readFragment.setAutoScroll(true);
                                    }
                                }
                            });
                        }
                    }
                });
                // The secondary row gets the same slide and fade, but its listener only restores
                // visibility and leaves auto scroll alone.
                animator = ((ConstraintLayout) readFragment.getView().findViewById(AppResourceIds.ViewIds.secondaryTools)).animate()
                        .translationY(0.0f).alpha(1.0f);
                listener = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        Intrinsics.checkParameterIsNotNull(animation, "animation");
                        super.onAnimationStart(animation);
                        FragmentActivity activity = readFragment.getActivity();
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public final void run() {
                                    if (readFragment.getView().findViewById(AppResourceIds.ViewIds.secondaryTools) != null) {
                                        ConstraintLayout secondaryTools = readFragment.getView().findViewById(AppResourceIds.ViewIds.secondaryTools);
                                        Intrinsics.checkExpressionValueIsNotNull(secondaryTools, "secondaryTools");
                                        secondaryTools.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        }
                    }
                };
                animator.setListener(listener);
            }
        } else {
            // A keep-shown flag is true here, so the primary row is brought back on screen even
            // when show is false.
            animator = ((ConstraintLayout) readFragment.getView().findViewById(AppResourceIds.ViewIds.primaryTools)).animate()
                    .translationY(0.0f).alpha(1.0f);
            // An empty listener replaces any earlier one, so no pending hide callback runs.
            listener = new AnimatorListenerAdapter() {
            };
            animator.setListener(listener);
        }
        // Hiding slides each row up by its own current height and fades it to alpha 0. A row 120
        // px tall moves to translationY -120.
        if (!show && readFragment.isAutoScrollEnabled()
                && !Intrinsics.areEqual(readFragment.getViewModel().getKeepPrimaryToolsShown().getValue(), true)
                && !Intrinsics.areEqual(readFragment.getViewModel().getKeepSecondaryToolsShown().getValue(), true)) {
            ViewPropertyAnimator primaryAnimator = ((ConstraintLayout) readFragment.getView().findViewById(AppResourceIds.ViewIds.primaryTools)).animate();
            ConstraintLayout primaryTools = readFragment.getView().findViewById(AppResourceIds.ViewIds.primaryTools);
            Intrinsics.checkExpressionValueIsNotNull(primaryTools, "primaryTools");
            primaryAnimator.translationY(-((float) primaryTools.getHeight())).alpha(0.0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    Intrinsics.checkParameterIsNotNull(animation, "animation");
                    super.onAnimationEnd(animation);
                    // GONE is set only when the slide ends. Setting it at the start would remove
                    // the row before the fade could be seen, and GONE also frees the row's layout
                    // space.
                    ConstraintLayout tools = readFragment.getView().findViewById(AppResourceIds.ViewIds.primaryTools);
                    Intrinsics.checkExpressionValueIsNotNull(tools, "primaryTools");
                    tools.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    readFragment.setAutoScroll(false);
                }
            });
            ViewPropertyAnimator secondaryAnimator = ((ConstraintLayout) readFragment.getView().findViewById(AppResourceIds.ViewIds.secondaryTools)).animate();
            ConstraintLayout secondaryTools = readFragment.getView().findViewById(AppResourceIds.ViewIds.secondaryTools);
            Intrinsics.checkExpressionValueIsNotNull(secondaryTools, "secondaryTools");
            // The secondary row hides the same way, but its listener does not change auto scroll.
            secondaryAnimator.translationY(-((float) secondaryTools.getHeight())).alpha(0.0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    Intrinsics.checkParameterIsNotNull(animation, "animation");
                    super.onAnimationEnd(animation);
                    ConstraintLayout tools = readFragment.getView().findViewById(AppResourceIds.ViewIds.secondaryTools);
                    Intrinsics.checkExpressionValueIsNotNull(tools, "secondaryTools");
                    tools.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Subscribes the fragment's views to six streams: the two adapters' subtitles, the two
     * locations' version labels, and the two verse loads. Each Disposable is added to the
     * fragment's disposables. The verse handlers also scroll, either to a starting verse id or to
     * the current location. When a starting verse id is set, they move the view model's location
     * forward.
     */
    public static final void bindViewModel(final BibleReadFragment readFragment) {
        Intrinsics.checkParameterIsNotNull(readFragment, "$receiver");
        // LATEST keeps only the newest subtitle when the UI falls behind. The distinctUntilChanged() call is applied
        // before subscribing.
        // The subtitle is pushed while the list is laid out; observeOn sets the label after that
        // pass, so the tool row is measured again for it.
        readFragment.getDisposables().add(readFragment.getPrimaryAdapter().getSubtitle().toFlowable(BackpressureStrategy.LATEST).distinctUntilChanged().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public final void accept(final String text) {
                // When called on the main thread, as it is after observeOn, runOnUiThread runs the
                // block at once. A null activity skips the update.
                FragmentActivity activity = readFragment.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            // When isLocationSet is true, the button shows a fixed label instead
                            // of the adapter's subtitle and is widened to 250. Layout params take
                            // raw pixels, so that width does not scale with screen density.
                            String label = readFragment.isLocationSet() ? "성경 읽기표" : text;
                            Button changePrimaryLocation = readFragment.getView().findViewById(AppResourceIds.ViewIds.changePrimaryLocation);
                            Intrinsics.checkExpressionValueIsNotNull(changePrimaryLocation, "changePrimaryLocation");
                            changePrimaryLocation.setText(label);
                            if (readFragment.isLocationSet()) {
                                ViewGroup.LayoutParams params = changePrimaryLocation.getLayoutParams();
                                params.width = 250;
                                changePrimaryLocation.setLayoutParams(params);
                                changePrimaryLocation.requestLayout();
                            }
                        }
                    });
                }
            }
        }));

        // Unlike the primary label, the secondary label always shows the subtitle and keeps its
        // width.
        readFragment.getDisposables().add(readFragment.getSecondaryAdapter().getSubtitle().toFlowable(BackpressureStrategy.LATEST).distinctUntilChanged().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public final void accept(final String it) {
                FragmentActivity activity = readFragment.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            Button changeSecondaryLocation = readFragment.getView().findViewById(AppResourceIds.ViewIds.changeSecondaryLocation);
                            Intrinsics.checkExpressionValueIsNotNull(changeSecondaryLocation, "changeSecondaryLocation");
                            changeSecondaryLocation.setText(it);
                            changeSecondaryLocation.requestLayout();
                        }
                    });
                }
            }
        }));

        // Maps each primary location to its versions and then to a short label such as "<short
        // name>+2". No observeOn is applied, so this consumer runs on the thread that emits the
        // location.
        readFragment.getDisposables().add(readFragment.getViewModel().getPrimaryLocation().map(VersionsSelector.INSTANCE).map(VersionLabelFormatter.INSTANCE).subscribe(new Consumer<String>() {
            @Override
            public final void accept(String it) {
                Button changePrimaryVersions = readFragment.getView().findViewById(AppResourceIds.ViewIds.changePrimaryVersions);
                Intrinsics.checkExpressionValueIsNotNull(changePrimaryVersions, "changePrimaryVersions");
                ViewGroup.LayoutParams params = changePrimaryVersions.getLayoutParams();
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                int length = it.length();
                // Width is estimated as character count times text size in pixels, plus 10. A
                // 5-character label at text size 40 px gives 5 × 40 + 10 = 210 px. The text itself
                // is set after the width.
                params.width = (length * ((int) changePrimaryVersions.getTextSize())) + 10;
                changePrimaryVersions.setLayoutParams(params);
                changePrimaryVersions.requestLayout();
                changePrimaryVersions.setText(it);
            }
        }));

        // Same width rule as the primary versions button, fed from the secondary location.
        readFragment.getDisposables().add(readFragment.getViewModel().getSecondaryLocation().map(SecondaryVersionsSelector.INSTANCE).map(SecondaryVersionLabelFormatter.INSTANCE).subscribe(new Consumer<String>() {
            @Override
            public final void accept(String it) {
                Button changeSecondaryVersions = readFragment.getView().findViewById(AppResourceIds.ViewIds.changeSecondaryVersions);
                Intrinsics.checkExpressionValueIsNotNull(changeSecondaryVersions, "changeSecondaryVersions");
                ViewGroup.LayoutParams params = changeSecondaryVersions.getLayoutParams();
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                int length = it.length();
                params.width = (length * ((int) changeSecondaryVersions.getTextSize())) + 10;
                changeSecondaryVersions.setLayoutParams(params);
                changeSecondaryVersions.requestLayout();
                changeSecondaryVersions.setText(it);
            }
        }));

        // Loads primary verses on an io thread and handles them on the main thread. After the
        // adapter is refreshed, a nonzero starting verse id scrolls to that verse and advances the
        // primary location by getChapterOffsetA chapters. A zero id instead scrolls to the verse
        // that matches the current location.
        readFragment.getDisposables().add(readFragment.getViewModel().observeReadingVerses().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Verse[]>() {
            @Override
            public final void accept(final Verse[] verses) {
                FragmentActivity activity = readFragment.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            // Font settings are applied before setVerses and notifyDataSetChanged,
                            // so the rebound rows use the current settings.
                            readFragment.getPrimaryAdapter().setFontSetting(readFragment.getViewModel().getFontSetting().getValue());
                            readFragment.getPrimaryAdapter().setFontSizeSetting(readFragment.getViewModel().getFontSizeSetting().getValue());
                            Intrinsics.checkExpressionValueIsNotNull(verses, "verses");
                            readFragment.getPrimaryAdapter().setVerses(verses);
                            // notifyDataSetChanged() refreshes the whole list after the new array is set.
                            readFragment.getPrimaryAdapter().notifyDataSetChanged();
                            int vid = readFragment.getViewModel().getPrimaryStartingVerseId();
                            // Zero means no starting verse. Example: ids [101, 102, 103] with
                            // starting id 103 give position 2. The new location keeps the book,
                            // verse and versions and adds the offset to the chapter, so chapter 3
                            // with offset 1 becomes chapter 4.
                            if (vid != 0) {
                                Verse[] shownVerses = readFragment.getPrimaryAdapter().getVerses();
                                List<Integer> ids = new ArrayList<>(shownVerses.length);
                                for (Verse shownVerse : shownVerses) {
                                    ids.add(shownVerse.getId());
                                }
                                int startingPosition = ids.indexOf(readFragment.getViewModel().getPrimaryStartingVerseId());
                                readFragment.getPrimaryLayoutManager().scrollToPosition(startingPosition);
                                BibleLocation current = readFragment.getViewModel().getPrimaryLocation().getValue();
                                int startingBook = current.getBook();
                                int chapter = current.getChapter();
                                Integer nextCount = readFragment.getViewModel().getChapterOffsetA().getValue();
                                Intrinsics.checkExpressionValueIsNotNull(nextCount, "viewModel.primaryChaptersCountNext.value");
                                int nextChapter = nextCount + chapter;
                                int verse = current.getVerse();
                                BibleVersion[] versions = current.getVersions();
                                BibleLocation nextLocation = new BibleLocation(startingBook, nextChapter, verse, versions, null);
                                readFragment.getViewModel().setLocationA(true, nextLocation);
                            } else {
                                BibleLocation locationToScrollTo = readFragment.getViewModel().getPrimaryLocation().getValue();
                                Verse[] shownVerses = readFragment.getPrimaryAdapter().getVerses();
                                List<Integer> ids = new ArrayList<>(shownVerses.length);
                                for (Verse shownVerse : shownVerses) {
                                    ids.add(shownVerse.getId());
                                }
                                Verse[] candidates = readFragment.getPrimaryAdapter().getVerses();
                                List<Verse> matching = new ArrayList<>();
                                for (Verse candidate : candidates) {
                                    // A verse matches when its book, chapter and verse equal the
                                    // location's, and its version string equals the enum name of
                                    // the location's first version. Rows from other versions in
                                    // the list are skipped.
                                    if (candidate.getBook() == locationToScrollTo.getBook() && candidate.getChapter() == locationToScrollTo.getChapter()
                                            && candidate.getVerse() == locationToScrollTo.getVerse()
                                            && Intrinsics.areEqual(candidate.getVersion(), ArraysKt.first(locationToScrollTo.getVersions()).name())) {
                                        matching.add(candidate);
                                    }
                                }
                                List<Integer> matchingIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(matching, 10));
                                for (Verse matchingVerse : matching) {
                                    matchingIds.add(matchingVerse.getId());
                                }
                                // Only the first match is used. With no match, or an id not found
                                // in the list, the scroll position is left as it is.
                                Integer targetId = CollectionsKt.firstOrNull(matchingIds);
                                if (targetId != null) {
                                    int targetIndex = ids.indexOf(targetId.intValue());
                                    if (targetIndex >= 0) {
                                        // Offset 0 places the target row at the top edge of the
                                        // list. For a target at index 4, rows 4 and onward are
                                        // shown.
                                        readFragment.getPrimaryLayoutManager().scrollToPositionWithOffset(targetIndex, 0);
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }, new Consumer<Throwable>() {
            // A failed load shows its localized message as a short toast. An error also ends this
            // subscription, so later verse changes are no longer delivered through it.
            @Override
            public final void accept(Throwable error) {
                Context context = readFragment.getActivity();
                Intrinsics.checkExpressionValueIsNotNull(error, "error");
                Toast.makeText(context, error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        }));

        // Secondary counterpart of the reading-verse subscription. It is fed by observeBibleVerses
        // and uses the secondary adapter, the secondary layout manager and getChapterOffsetB.
        readFragment.getDisposables().add(readFragment.getViewModel().observeBibleVerses().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Verse[]>() {
            @Override
            public final void accept(final Verse[] verses) {
                FragmentActivity activity = readFragment.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            readFragment.getSecondaryAdapter().setFontSetting(readFragment.getViewModel().getFontSetting().getValue());
                            readFragment.getSecondaryAdapter().setFontSizeSetting(readFragment.getViewModel().getFontSizeSetting().getValue());
                            Intrinsics.checkExpressionValueIsNotNull(verses, "verses");
                            readFragment.getSecondaryAdapter().setVerses(verses);
                            readFragment.getSecondaryAdapter().notifyDataSetChanged();
                            // This mirrors the primary handler, but setLocationB is called so the
                            // secondary location changes instead.
                            if (readFragment.getViewModel().getSecondaryStartingVerseId() != 0) {
                                Verse[] shownVerses = readFragment.getSecondaryAdapter().getVerses();
                                List<Integer> ids = new ArrayList<>(shownVerses.length);
                                for (Verse shownVerse : shownVerses) {
                                    ids.add(shownVerse.getId());
                                }
                                int startingPosition = ids.indexOf(readFragment.getViewModel().getSecondaryStartingVerseId());
                                readFragment.getSecondaryLayoutManager().scrollToPosition(startingPosition);
                                BibleLocation current = readFragment.getViewModel().getSecondaryLocation().getValue();
                                int startingBook = current.getBook();
                                int chapter = current.getChapter();
                                Integer nextCount = readFragment.getViewModel().getChapterOffsetB().getValue();
                                Intrinsics.checkExpressionValueIsNotNull(nextCount, "viewModel.secondaryChaptersCountNext.value");
                                int nextChapter = nextCount + chapter;
                                int verse = current.getVerse();
                                BibleVersion[] versions = current.getVersions();
                                BibleLocation nextLocation = new BibleLocation(startingBook, nextChapter, verse, versions, null);
                                readFragment.getViewModel().setLocationB(true, nextLocation);
                            } else {
                                BibleLocation locationToScrollTo = readFragment.getViewModel().getSecondaryLocation().getValue();
                                Verse[] shownVerses = readFragment.getSecondaryAdapter().getVerses();
                                List<Integer> ids = new ArrayList<>(shownVerses.length);
                                for (Verse shownVerse : shownVerses) {
                                    ids.add(shownVerse.getId());
                                }
                                Verse[] candidates = readFragment.getSecondaryAdapter().getVerses();
                                List<Verse> matching = new ArrayList<>();
                                for (Verse candidate : candidates) {
                                    if (candidate.getBook() == locationToScrollTo.getBook() && candidate.getChapter() == locationToScrollTo.getChapter()
                                            && candidate.getVerse() == locationToScrollTo.getVerse()
                                            && Intrinsics.areEqual(candidate.getVersion(), ArraysKt.first(locationToScrollTo.getVersions()).name())) {
                                        matching.add(candidate);
                                    }
                                }
                                List<Integer> matchingIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(matching, 10));
                                for (Verse matchingVerse : matching) {
                                    matchingIds.add(matchingVerse.getId());
                                }
                                Integer targetId = CollectionsKt.firstOrNull(matchingIds);
                                if (targetId != null) {
                                    int targetIndex = ids.indexOf(targetId.intValue());
                                    if (targetIndex >= 0) {
                                        readFragment.getSecondaryLayoutManager().scrollToPositionWithOffset(targetIndex, 0);
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }, new Consumer<Throwable>() {
            // Same handling as the primary error: a short toast, after which this stream stops
            // delivering.
            @Override
            public final void accept(Throwable error) {
                Context context = readFragment.getActivity();
                Intrinsics.checkExpressionValueIsNotNull(error, "error");
                Toast.makeText(context, error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        }));
    }

    /**
     * isTopLevel switches the tool set. When it is true, the swap, search, history, font and
     * secondary-toggle buttons are GONE and only closePopup is VISIBLE; when it is false, the
     * reverse. The reading-complete button is hidden when no location is set and is left unchanged
     * otherwise.
     */
    public static final void updateButtonVisibility(BibleReadFragment readFragment) {
        Intrinsics.checkParameterIsNotNull(readFragment, "$receiver");

        Button swapLocation = readFragment.getView().findViewById(AppResourceIds.ViewIds.swapLocation);
        Intrinsics.checkExpressionValueIsNotNull(swapLocation, "swapLocation");
        swapLocation.setVisibility(readFragment.isTopLevel() ? View.GONE : View.VISIBLE);

        Button search = readFragment.getView().findViewById(AppResourceIds.ViewIds.search);
        Intrinsics.checkExpressionValueIsNotNull(search, "search");
        search.setVisibility(readFragment.isTopLevel() ? View.GONE : View.VISIBLE);

        Button historyButton = readFragment.getView().findViewById(AppResourceIds.ViewIds.historyButton);
        Intrinsics.checkExpressionValueIsNotNull(historyButton, "historyButton");
        historyButton.setVisibility(readFragment.isTopLevel() ? View.GONE : View.VISIBLE);

        Button setFont = readFragment.getView().findViewById(AppResourceIds.ViewIds.setFont);
        Intrinsics.checkExpressionValueIsNotNull(setFont, "setFont");
        setFont.setVisibility(readFragment.isTopLevel() ? View.GONE : View.VISIBLE);

        Button closePopup = readFragment.getView().findViewById(AppResourceIds.ViewIds.closePopup);
        Intrinsics.checkExpressionValueIsNotNull(closePopup, "closePopup");
        closePopup.setVisibility(readFragment.isTopLevel() ? View.VISIBLE : View.GONE);

        Button toggleSecondary = readFragment.getView().findViewById(AppResourceIds.ViewIds.toggleSecondary);
        Intrinsics.checkExpressionValueIsNotNull(toggleSecondary, "toggleSecondary");
        toggleSecondary.setVisibility(readFragment.isTopLevel() ? View.GONE : View.VISIBLE);

        if (!readFragment.isLocationSet()) {
            Button readingComplete = readFragment.getView().findViewById(AppResourceIds.ViewIds.readingComplete);
            Intrinsics.checkExpressionValueIsNotNull(readingComplete, "readingComplete");
            readingComplete.setVisibility(View.GONE);
        }
    }
}
