/*
 * Shows the signed-in user's page as a RecyclerView driven by MyPageAdapter, filled from
 * MyPageAuthedViewModel streams while the fragment is started. onCreate builds the view model, a
 * BillingProcessor with this fragment as handler, the adapter with three actions, and the layout
 * manager. onViewCreated attaches the adapter and layout manager to the list. onStart subscribes
 * to the email, store items and login state streams, and onStop drops those subscriptions. Once
 * billing reports ready, the view model loads purchased items through the processor, and a false
 * login state recreates the activity.
 */
package com.welsato.newfigtreebible.ui._4_mypage;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.welsato.newfigtreebible.AppResourceIds;
import com.welsato.newfigtreebible.DependencyProvider;
import com.welsato.newfigtreebible.R;
import com.welsato.newfigtreebible.persistence.store.StoreItem;
import com.welsato.newfigtreebible.ui._0_main_navigation.MainNavigationActivity;
import com.welsato.newfigtreebible.ui._4_mypage.adapter.MyPageAdapter;
import com.welsato.newfigtreebible.ui._5_simple_text.SimpleTextActivity;
import com.welsato.newfigtreebible.ui.viewmodel.ViewModelFactory;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

import kotlin.Triple;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MyPageAuthedFragment
        extends Fragment
        implements BillingProcessor.IBillingHandler {
    /**
     * Function0 passed to the adapter; invoking it opens a fixed URL with an ACTION_VIEW intent,
     * and startActivity throws ActivityNotFoundException if no app can handle it.
     */
    private final class OpenKakaoAction extends Lambda implements Function0 {
        OpenKakaoAction() {
            super(0);
        }

        public final void open() {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://kakao-channel.example/")));
        }

        @Override
        public Object invoke() {
            open();
            return Unit.INSTANCE;
        }
    }
    /**
     * Function0 passed to the adapter as the logout action; if the view model then emits false on
     * its login state, the subscription made in onStart recreates the activity.
     */
    private final class LogoutAction extends Lambda implements Function0 {
        LogoutAction() {
            super(0);
        }

        public final void logout() {
            getViewModel().logout();
        }

        @Override
        public Object invoke() {
            logout();
            return Unit.INSTANCE;
        }
    }
    /**
     * Set in onCreate only when a context is present; the getters and the checks below throw if
     * these fields are read while still null.
     */
    public ViewModelFactory viewModelFactory;
    /**
     * Maps a view id to the view found for it; findCachedView fills it and onDestroyView empties
     * it.
     */
    private HashMap viewCache;
    public MyPageAuthedViewModel viewModel;
    public MyPageAdapter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * Created in onCreate with this fragment as its handler, so billing callbacks arrive in the
     * IBillingHandler methods below.
     */
    private BillingProcessor bp;
    /**
     * Holds the subscriptions made in onStart; clear in onStop disposes them but leaves the
     * container usable for the next onStart.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private final class OpenCopyrightAction extends Lambda implements Function0 {
        OpenCopyrightAction() {
            super(0);
        }

        public final void open() {
            // The text is marked up with HTML tags for bold, line breaks and links.
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("<b>[성경전서 개역개정4판]<br/></b>")
                    .append("성경전서 개역개정판 © 대한성서공회 1998, 2000, 2003, 2005 Used by permission. All rights reserved.<br/><br/>")
                    .append("<b>[성경전서 개역한글판]</b><br/>")
                    .append("성경전서 개역한글판 © 대한성서공회 1961-2011.<br/><br/>")
                    .append("<b>[성경전서 새번역]</b><br/>")
                    .append("성경전서 새번역 © 대한성서공회 2001 Used by permission. All rights reserved.<br/><br/>")
                    .append("<b>[스트롱 원어 사전(히브리어/헬라어)]</b><br/>")
                    .append("스트롱 원어 사전 © 도서출판 로고스, Used by permission. All rights reserved.<br/><br/>")
                    .append("<b>[Biblia Hebraica Stuttgartensia, fifth revised edition]</b><br/>")
                    .append(
                            "Biblia Hebraica Stuttgartensia, edited by Karl Elliger and Wilhelm Rudolph, Fifth Revised Edition, edited by Adrian Schenker, 1977 and 1997 Deutsche Bibelgesellschaft, Stuttgart. Used by permission.<br/><br/>")
                    .append("<b>[Nestle-Aland, Novum Testamentum Graece, 28th revised edition]</b><br/>")
                    .append(
                            "Nestle-Aland, Novum Testamentum Graece, 28th Revised Edition, edited by Barbara and Kurt Aland, Johannes Karavidopoulos, Carlo M. Martini, and Bruce M. Metzger in cooperation with the Institute for New Testament Textual Research, Münster/Westphalia, © 2012 Deutsche Bibelgesellschaft, Stuttgart. Used by permission.")
                    .append("<br/><br/>")
                    .append("<b>[BHS, NA28 한글원문분해]</b><br/>")
                    .append("쿰란 BHS, NA28 원문분해 © 쿰란DB 2016 Used by permission. All rights reserved.")
                    .append("<br/><br/>")
                    .append("<b>[Westminster Leningrad Codex]</b><br/>")
                    .append("Public Domain.<br/><br/>")
                    .append("<b>[SBL Greek New Testament]</b><br/>")
                    .append(
                            "Scripture quotations marked <a href=\"http://sblgnt.com\">SBLGNT</a> are from the <a href=\"http://sblgnt.com\">SBL Greek New Testament</a>. Copyright © 2010 <a href=\"http://www.sbl-site.org\">Society of Biblical Literature</a> and <a href=\"http://www.logos.com\">Logos Bible Software</a>.")
                    .append("<br/><br/>")
                    .append("Public Domain.<br/><br/>")
                    .append("<b>[World English Bible]</b><br/>")
                    .append("Public Domain.<br/>")
                    .append("<b>[King James Version]</b><br/>")
                    .append("Public Domain.");
            String string = stringBuilder.toString();
            Intent intent = new Intent(getActivity(), SimpleTextActivity.class);
            intent.putExtra("Simple text title", "저작권 정보");
            intent.putExtra("Simple text content", string);
            startActivity(intent);
        }

        @Override
        public Object invoke() {
            open();
            return Unit.INSTANCE;
        }
    }

    /**
     * Throws if called before onCreate has set the view model, for example when onCreate ran
     * without a context.
     */
    public final MyPageAuthedViewModel getViewModel() {
        MyPageAuthedViewModel myPageAuthedViewModel = this.viewModel;
        if (myPageAuthedViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        return myPageAuthedViewModel;
    }

    /**
     * Throws in the same way if onCreate has not created the adapter.
     */
    public final MyPageAdapter getAdapter() {
        MyPageAdapter myPageAdapter = this.adapter;
        if (myPageAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }
        return myPageAdapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a context nothing here is created, and later lifecycle methods then throw on
        // their first use of the view model, adapter or layout manager.
        if (getContext() != null) {
            viewModelFactory = DependencyProvider.INSTANCE.createViewModelFactory(getContext());
            viewModel = ViewModelProviders.of(this, viewModelFactory).get(MyPageAuthedViewModel.class);
            // onBillingInitialized is called once the processor is ready, and only that call loads
            // purchases.
            bp = new BillingProcessor(getContext(), StoreItem.Companion.getLicenseKey(), (BillingProcessor.IBillingHandler) this);
            // Starts with no items; the store item subscription in onStart fills it.
            adapter = new MyPageAdapter(new Triple[0], new OpenCopyrightAction(),
                                        new OpenKakaoAction(), new LogoutAction());
            layoutManager = new LinearLayoutManager(getContext());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // Inflated without attaching to container; onViewCreated then wires up the list inside it.
        return inflater.inflate(R.layout.fragment_my_page_authed, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache holds views of the destroyed hierarchy; without clearing it, findCachedView
        // would return stale views once the view is recreated.
        clearViewCache();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The root view is made focusable and given focus so that it receives the key events
        // handled by the listener below.
        final View view = getView();
        if (view != null) {
            view.setFocusableInTouchMode(true);
        }

        final View view1 = getView();
        if (view1 != null) {
            view1.requestFocus();
        }

        final View view2 = getView();
        if (view2 != null) {
            // Any key press while this page has focus switches to the first tab.
            view2.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public final boolean onKey(View v, int keyCode, KeyEvent event) {
                    FragmentActivity activity = MyPageAuthedFragment.this.getActivity();
                    MainNavigationActivity navigationActivity = !(activity instanceof MainNavigationActivity)
                            ? null : (MainNavigationActivity) activity;
                    if (navigationActivity != null) {
                        navigationActivity.selectBottomTab(0);
                    }
                    return true;
                }
            });
        }
        // Each subscription updates the adapter and redraws every row; the subscriptions last only
        // until onStop clears them.
        final MyPageAuthedViewModel vModel = viewModel;
        if (vModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        disposables.add(vModel.getEmail().subscribe(new Consumer<String>() {
            @Override
            public final void accept(String email) {
                Intrinsics.checkExpressionValueIsNotNull(email, "it");
                getAdapter().setEmail(email);
                getAdapter().notifyDataSetChanged();
            }
        }));
        disposables.add(vModel.getStoreItems().subscribe(new Consumer<Triple[]>() {
            @Override
            public final void accept(Triple[] storeItems) {
                Intrinsics.checkExpressionValueIsNotNull(storeItems, "it");
                getAdapter().setItems(storeItems);
                getAdapter().notifyDataSetChanged();
            }
        }));
        disposables.add(vModel.getLoginState().subscribe(new Consumer<Boolean>() {
            @Override
            public final void accept(Boolean loggedIn) {
                // Only a false value acts; true is ignored, and nothing happens if the fragment is
                // no longer attached to an activity.
                if (!loggedIn) {
                    FragmentActivity activity = MyPageAuthedFragment.this.getActivity();
                    if (activity != null) {
                        activity.recreate();
                    }
                }
            }
        }));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Subscriptions end here, so the adapter gets no updates while the fragment is stopped.
        disposables.clear();
    }

    /**
     * Called by BillingProcessor when it is ready; only from then on is the processor used to load
     * purchases into the view model.
     */
    @Override
    public void onBillingInitialized() {
        MyPageAuthedViewModel model = viewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        BillingProcessor processor = bp;
        if (processor == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bp");
        }
        model.loadPurchasedItems(processor);
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        Intrinsics.checkParameterIsNotNull(productId, "productId");
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
    }

    /**
     * Runs after onCreateView, so findCachedView finds the list in the inflated view; the adapter
     * and layout manager come from onCreate and are reused each time the view is recreated.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        RecyclerView contentView = (RecyclerView) findCachedView(AppResourceIds.ViewIds.authedContentView);
        Intrinsics.checkExpressionValueIsNotNull(contentView, "authedContentView");
        MyPageAdapter myPageAdapter = adapter;
        if (myPageAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        contentView.setAdapter(myPageAdapter);
        // This second lookup is served from viewCache.
        contentView = (RecyclerView) findCachedView(AppResourceIds.ViewIds.authedContentView);
        Intrinsics.checkExpressionValueIsNotNull(contentView, "authedContentView");
        LinearLayoutManager manager = layoutManager;
        if (manager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("layoutManager");
        }
        contentView.setLayoutManager(manager);
    }

    /**
     * Factory holder; newInstance returns a new fragment with no arguments.
     */
    public static final MyPageAuthedFragment.Companion Companion = new MyPageAuthedFragment.Companion((DefaultConstructorMarker) null);

    // Looks views up by id once and caches them until the view is destroyed.
    public View findCachedView(int id) {
        View v;
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        // Returns null without caching when the fragment has no view; an id missing from the
        // layout is stored as null and searched again on each call.
        v = (View) viewCache.get(id);
        if (v == null) {
            v = getView();
            if (v == null)
                return null;
            v = v.findViewById(id);
            viewCache.put(id, v);
        }
        return v;
    }

    /**
     * Leaves the map allocated so the next view can reuse it.
     */
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final MyPageAuthedFragment newInstance() {
            return new MyPageAuthedFragment();
        }
    }
}
