/*
 * Hosts the my-page screen and swaps its child container between two child fragments according to
 * login state. onCreate builds the view model through the app's factory. onStart subscribes to the
 * login and loading streams, and onStop disposes those subscriptions, so updates arrive only while
 * the fragment is started. Each login emission sets the title and replaces the child, which also
 * clears the loading flag. Views are found through an id-keyed cache that is emptied when the view
 * is destroyed.
 */
package com.welsato.newfigtreebible.ui._4_mypage;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welsato.newfigtreebible.AppResourceIds;
import com.welsato.newfigtreebible.DependencyProvider;
import com.welsato.newfigtreebible.R;
import com.welsato.newfigtreebible.ui.viewmodel.ViewModelFactory;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MyPageFragment extends Fragment {

    /**
     * Collects the onStart subscriptions; clear() in onStop disposes them but leaves the container
     * usable for the next onStart.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private MyPageViewModel viewModel;

    private ViewModelFactory viewModelFactory;

    /**
     * Both children are created once per host and reused, so toggling login state puts the same
     * instances back rather than building new ones.
     */
    private final MyPageNotAuthedFragment notAuthedFragment = MyPageNotAuthedFragment.factory.newInstance();

    private final MyPageAuthedFragment authedFragment = MyPageAuthedFragment.Companion.newInstance();

    public static final Factory Companion = new Factory(null);

    private HashMap viewCache;

    public static final class Factory {
        public final MyPageFragment newInstance() {
            return new MyPageFragment();
        }

        private Factory() {
        }

        public /* synthetic */ Factory(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.fragment_my_page, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without a context nothing is built and viewModel stays null, so onStart would then throw
        // an uninitialized-property error.
        if (getContext() != null) {
            this.viewModelFactory = DependencyProvider.INSTANCE.createViewModelFactory(getContext());
            this.viewModel = ViewModelProviders.of(this, this.viewModelFactory).get(MyPageViewModel.class);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        MyPageViewModel myPageViewModel = this.viewModel;
        if (myPageViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        disposables.add(myPageViewModel.getIsLoggedIn().subscribe(new Consumer<Boolean>() {
            @Override
            public final void accept(Boolean isLoggedIn) {
                Intrinsics.checkExpressionValueIsNotNull(isLoggedIn, "it");
                // Logged in shows the account title with the authed child; otherwise the
                // sign-in/register title with the guest child.
                if (isLoggedIn) {
                    ((TextView) findCachedView(AppResourceIds.ViewIds.myPageTitle))
                            .setText("내 계정", TextView.BufferType.NORMAL);
                    replaceContent(authedFragment);
                } else {
                    ((TextView) findCachedView(AppResourceIds.ViewIds.myPageTitle))
                            .setText("로그인 / 회원가입", TextView.BufferType.NORMAL);
                    replaceContent(notAuthedFragment);
                }
            }
        }));
        disposables.add(myPageViewModel.getLoadingState().subscribe(new Consumer<Boolean>() {
            @Override
            public final void accept(Boolean isLoading) {
                // This is null when getView() is null, and the following check then throws.
                ProgressBar loadingProgress = (ProgressBar) findCachedView(AppResourceIds.ViewIds.loadingProgress);
                Intrinsics.checkExpressionValueIsNotNull(loadingProgress, "loadingProgress");
                Intrinsics.checkExpressionValueIsNotNull(isLoading, "it");
                // INVISIBLE keeps the bar's layout space, so surrounding views do not shift when
                // loading toggles.
                loadingProgress.setVisibility(isLoading.booleanValue() ? View.VISIBLE : View.INVISIBLE);
            }
        }));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Disposes both subscriptions so no emission touches views after the fragment stops.
        this.disposables.clear();
    }

    private final void replaceContent(Fragment fragment) {
        MyPageViewModel myPageViewModel = this.viewModel;
        if (myPageViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        // Marks loading done before the transaction, so the progress bar hides as soon as either
        // child is chosen.
        myPageViewModel.getLoadingState().onNext(false);
        FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
        if (beginTransaction != null) {
            beginTransaction.replace(R.id.containerView, fragment);
        }
        if (beginTransaction != null) {
            // Allowing state loss lets the swap go ahead even if a login emission arrives after
            // state was saved, at the cost of the swap not being restored.
            beginTransaction.commitAllowingStateLoss();
        }
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    /**
     * Returns the View for an id, caching the first findViewById result; it returns null and
     * caches nothing while the fragment has no view.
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
