/*
 * Shows the signed-out my-page content: a list fed by the view model's store items, with actions
 * that open registration, sign-in or an external support link. onCreate builds the view model,
 * billing processor, adapter and layout manager. onViewCreated attaches the adapter and layout
 * manager to the list, and onStart subscribes to the item stream until onStop clears it. Once
 * billing has finished initializing, the view model is asked to load purchased items through the
 * billing processor. Returning from registration or sign-in recreates the host activity.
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
import com.welsato.newfigtreebible.ui._4_mypage.adapter.MyPageGuestAdapter;
import com.welsato.newfigtreebible.ui.viewmodel.ViewModelFactory;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

import kotlin.Triple;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MyPageNotAuthedFragment extends Fragment implements BillingProcessor.IBillingHandler {

    /**
     * Used by MyPageFragment to create the single guest instance it keeps and reuses.
     */
    public static final Factory factory = new Factory(null);

    public MyPageNotAuthedViewModel viewModel;

    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Built in onCreate with this fragment as its billing handler, so billing callbacks arrive
     * through the IBillingHandler methods below.
     */
    private BillingProcessor bp;

    /**
     * Created in onCreate with an empty item array; getAdapter() throws if it is called before
     * that.
     */
    public MyPageGuestAdapter adapter;

    public LinearLayoutManager layoutManager;

    public ViewModelFactory viewModelFactory;

    /**
     * Cleared in onDestroyView so a recreated view is never served View objects from the old
     * hierarchy.
     */
    private HashMap viewCache;

    public static final class Factory {
        public final MyPageNotAuthedFragment newInstance() {
            return new MyPageNotAuthedFragment();
        }

        private Factory() {
        }

        public /* synthetic */ Factory(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Throws an uninitialized-property error, rather than returning null, when onCreate skipped
     * setup for lack of a context.
     */
    public final MyPageGuestAdapter getAdapter() {
        MyPageGuestAdapter myPageGuestAdapter = this.adapter;
        if (myPageGuestAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }
        return myPageGuestAdapter;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.fragment_my_page_not_authed, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        // Needs onCreate to have built the adapter and layout manager first; the view exists here
        // because onCreateView has returned.
        RecyclerView recyclerView = (RecyclerView) findCachedView(AppResourceIds.ViewIds.notAuthedContentView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "notAuthedContentView");
        MyPageGuestAdapter myPageGuestAdapter = this.adapter;
        if (myPageGuestAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }
        recyclerView.setAdapter(myPageGuestAdapter);
        RecyclerView recyclerView2 = (RecyclerView) findCachedView(AppResourceIds.ViewIds.notAuthedContentView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView2, "notAuthedContentView");
        LinearLayoutManager linearLayoutManager = this.layoutManager;
        if (linearLayoutManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("layoutManager");
        }
        recyclerView2.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The root must be focusable in touch mode and hold focus, or the key listener set below
        // receives no key events.
        View view = getView();
        if (view != null) {
            view.setFocusableInTouchMode(true);
        }
        View view2 = getView();
        if (view2 != null) {
            view2.requestFocus();
        }
        View view3 = getView();
        if (view3 != null) {
            view3.setOnKeyListener(new View.OnKeyListener() {
                // Any key event sends the user back to the first navigation tab.
                @Override
                public final boolean onKey(View v, int keyCode, KeyEvent event) {
                    FragmentActivity activity = getActivity();
                    MainNavigationActivity mainNavigationActivity = !(activity instanceof MainNavigationActivity)
                            ? null : (MainNavigationActivity) activity;
                    // This runs for both the key-down and key-up event of a press, so
                    // selectBottomTab(0) is called twice; with any other host activity it does
                    // nothing.
                    if (mainNavigationActivity != null) {
                        mainNavigationActivity.selectBottomTab(0);
                    }
                    // Returning true consumes the event, so no other handler sees it.
                    return true;
                }
            });
        }
        MyPageNotAuthedViewModel myPageNotAuthedViewModel = this.viewModel;
        if (myPageNotAuthedViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        // Each emission replaces the adapter's whole item array and redraws every row; this
        // subscription is cleared in onStop.
        disposables.add(myPageNotAuthedViewModel.getStoreItems().subscribe(new Consumer<Triple<Integer, String, String>[]>() {
            @Override
            public final void accept(Triple<Integer, String, String>[] items) {
                Intrinsics.checkExpressionValueIsNotNull(items, "it");
                getAdapter().setItems(items);
                getAdapter().notifyDataSetChanged();
            }
        }));
    }

    @Override
    public void onStop() {
        super.onStop();
        this.disposables.clear();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Either request code recreates the activity whatever resultCode is, so a cancelled
        // registration or sign-in also rebuilds the screen.
        if (requestCode == RegisterActivity.Companion.getRequestCode()) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.recreate();
            }
        } else if (requestCode == SignInActivity.Companion.getRequestCode()) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.recreate();
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without a context nothing below is created, and later lifecycle calls throw on the
        // uninitialized fields.
        if (getContext() != null) {
            this.viewModelFactory = DependencyProvider.INSTANCE.createViewModelFactory(getContext());
            this.viewModel = ViewModelProviders.of(this, this.viewModelFactory).get(MyPageNotAuthedViewModel.class);
            // Passing this registers the fragment for billing callbacks; onBillingInitialized
            // relies on the viewModel set on the previous line.
            this.bp = new BillingProcessor(getContext(), StoreItem.Companion.getLicenseKey(), this);
            // The three actions are handed to the adapter; the two navigations use request codes
            // that onActivityResult matches.
            final Function0<Unit> registerNavigation = new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    Intent intent = new Intent(MyPageNotAuthedFragment.this.getActivity(), RegisterActivity.class);
                    // Started from the fragment rather than the activity, so the result is routed
                    // back to this fragment's onActivityResult.
                    MyPageNotAuthedFragment.this.startActivityForResult(intent, RegisterActivity.Companion.getRequestCode());
                    return Unit.INSTANCE;
                }
            };
            final Function0<Unit> signInNavigation = new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    Intent intent = new Intent(MyPageNotAuthedFragment.this.getActivity(), SignInActivity.class);
                    MyPageNotAuthedFragment.this.startActivityForResult(intent, SignInActivity.Companion.getRequestCode());
                    return Unit.INSTANCE;
                }
            };
            final Function0<Unit> kakaoChannelOpener = new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    // Starts a plain view intent for the support link; no result is expected.
                    MyPageNotAuthedFragment.this.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://channel.example/support")));
                    return Unit.INSTANCE;
                }
            };
            // Starts with an empty item array until the store-item subscription supplies rows; the
            // two trailing strings are display texts for the adapter.
            this.adapter = new MyPageGuestAdapter(new Triple[0], registerNavigation, signInNavigation, kakaoChannelOpener, "로그인하시면 안드로이드 및 iOS기기에서\n구입목록, 노트, 밑줄 기록이 연동됩니다.", "구입 목록");
            this.layoutManager = new LinearLayoutManager(getContext());
        }
    }

    @Override
    public void onBillingInitialized() {
        MyPageNotAuthedViewModel myPageNotAuthedViewModel = this.viewModel;
        if (myPageNotAuthedViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        BillingProcessor billingProcessor = this.bp;
        if (billingProcessor == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bp");
        }
        myPageNotAuthedViewModel.loadPurchasedItems(billingProcessor);
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails transactionDetails) {
        Intrinsics.checkParameterIsNotNull(productId, "productId");
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    /**
     * Caches each first lookup by id; it returns null and stores nothing when there is no root
     * view, for example before onCreateView or after onDestroyView.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
