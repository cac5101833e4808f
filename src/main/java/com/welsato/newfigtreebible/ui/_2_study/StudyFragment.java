/*
 * Hosts a menu list built by StudyMenuAdapter and keeps it in step with the login state from a
 * StudyViewModel. onCreate gets the view model from the host activity's ViewModel store.
 * onViewCreated builds the adapter with seven no-argument actions, each starting another screen or
 * a web page. onStart subscribes to the login flag, pushing each value into the adapter and
 * redrawing all rows. onStop clears that subscription, and onDestroyView empties the cache of
 * looked-up views, since these belong to one start and one view lifetime respectively.
 */
package com.welsato.newfigtreebible.ui._2_study;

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

import com.welsato.newfigtreebible.AppResourceIds.ViewIds;
import com.welsato.newfigtreebible.DependencyProvider;
import com.welsato.newfigtreebible.R;
import com.welsato.newfigtreebible.ui._0_main_navigation.MainNavigationActivity;
import com.welsato.newfigtreebible.ui._2_study.adapter.StudyMenuAdapter;
import com.welsato.newfigtreebible.ui._2_study_highlight.HighlightListActivity;
import com.welsato.newfigtreebible.ui._2_study_map.MapListActivity;
import com.welsato.newfigtreebible.ui._2_study_note.NoteListActivity;
import com.welsato.newfigtreebible.ui._2_study_readingtable.ReadingTableListActivity;
import com.welsato.newfigtreebible.ui._4_mypage.RegisterActivity;
import com.welsato.newfigtreebible.ui._4_mypage.SignInActivity;
import com.welsato.newfigtreebible.ui.viewmodel.ViewModelFactory;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StudyFragment extends Fragment {
    /**
     * Maps view ids to views found under getView(); filled lazily by _$_findCachedViewById and
     * emptied in onDestroyView.
     */
    private HashMap _$_findViewCache;
    public ViewModelFactory viewModelFactory;
    public StudyViewModel viewModel;
    /**
     * Holds the login subscription between onStart and onStop; clear() disposes what it holds but
     * leaves the container usable for the next start.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    public StudyMenuAdapter adapter;
    public LinearLayoutManager layoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null) {
            // Scoping to the activity rather than the fragment means other fragments of the same
            // activity that ask for StudyViewModel get this same instance. With no activity
            // attached, viewModel stays null.
            viewModelFactory = DependencyProvider.INSTANCE.createViewModelFactory(getActivity());
            FragmentActivity fragmentActivity = getActivity();
            if (fragmentActivity == null) {
                Intrinsics.throwNpe();
            }
            viewModel = (ViewModelProviders.of(fragmentActivity, viewModelFactory).get(StudyViewModel.class));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_study, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views cached for the old hierarchy are stale once it is torn down, so the next lookup
        // starts from an empty map.
        _$_clearFindViewByIdCache();
    }

    @Override
    public void onStart() {
        super.onStart();
        View view = this.getView();
        if (view != null) {
            // A view gets key events only while focused, so it is made focusable in touch mode and
            // asked for focus before the key listener is set.
            view.setFocusableInTouchMode(true);
        }
        View view2 =this.getView();
       if (view2 != null) {
            view2.requestFocus();
        }
        View view3 = this.getView();
       if (view3 != null) {
            // Any key press on this page switches back to the first bottom tab.
            view3.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public final boolean onKey(View v, int keyCode, KeyEvent event) {
                    FragmentActivity activity = getActivity();
                    MainNavigationActivity navigationActivity = activity instanceof MainNavigationActivity ? (MainNavigationActivity) activity : null;
                    if (navigationActivity != null) {
                        navigationActivity.selectBottomTab(0);
                    }
                    // Returning true consumes every key event, down and up alike, so the tab
                    // switch runs for each and no other handler sees the key.
                    return true;
                }
            });
        }
        // A new subscription is added on every start and onStop disposes it, so
        // repeated starts do not pile up subscribers.
        this.disposables.add(this.viewModel.getLoginState().subscribe(new Consumer<Boolean>() {
            @Override
            public final void accept(Boolean isLoggedIn) {
                // onViewCreated runs before onStart, so getAdapter finds the adapter set. No
                // per-row change is reported, so notifyDataSetChanged rebinds every row.
                getAdapter().setLoggedIn(isLoggedIn);
                getAdapter().notifyDataSetChanged();
            }
        }));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Disposes the subscription added in onStart, so no login value reaches the adapter while
        // the fragment is stopped.
        this.disposables.clear();
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Each local class is a no-argument Kotlin function: super(0) declares arity zero, and
        // invoke runs launch and returns Unit.INSTANCE. Each captures StudyFragment.this and
        // starts its activity from the fragment.
        final class OpenKakaoChannelAction extends Lambda implements Function0 {
            public final void launch() {
                // Opens a web address with ACTION_VIEW; startActivity throws
                // ActivityNotFoundException if nothing on the device can handle it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://pf.kakao.com/_exampleChannel"));
                StudyFragment.this.startActivity(intent);
            }
            @Override
            public Object invoke() {
                this.launch();
                return Unit.INSTANCE;
            }

            OpenKakaoChannelAction() {
                super(0);
            }
        }
        final class OpenSignInAction extends Lambda implements Function0 {

            public final void launch() {
                Intent intent = new Intent(StudyFragment.this.getActivity(), SignInActivity.class);
                // Started for a result with the request code from SignInActivity's companion,
                // unlike the list screens, which are started plainly.
                StudyFragment.this.startActivityForResult(intent, SignInActivity.Companion.getRequestCode());
            }
            @Override
            public Object invoke() {
                this.launch();
                return Unit.INSTANCE;
            }
            OpenSignInAction() {
                super(0);
            } }
        final class OpenRegisterAction extends Lambda implements Function0 {

            public final void launch() {
                Intent intent = new Intent(StudyFragment.this.getActivity(), RegisterActivity.class);
                // Like sign-in, started for a result, here with the request code from
                // RegisterActivity's companion.
                StudyFragment.this.startActivityForResult(intent, RegisterActivity.Companion.getRequestCode());
            }
            @Override
            public Object invoke() {
                this.launch();
                return Unit.INSTANCE;
            }
            OpenRegisterAction() {
                super(0);
            }
        }
        final class OpenReadingTableListAction extends Lambda implements Function0 {
            public void launch() {
                Intent intent = new Intent(StudyFragment.this.getActivity(), ReadingTableListActivity.class);
                StudyFragment.this.startActivity(intent);
            }
            @Override
            public Object invoke() {
                this.launch();
                return Unit.INSTANCE;
            }
            OpenReadingTableListAction() {
                super(0);
            }
        }
        final class OpenMapListAction extends Lambda implements Function0 {

            public final void launch() {
                Intent intent = new Intent(StudyFragment.this.getActivity(), MapListActivity.class);
                StudyFragment.this.startActivity(intent);
            }
            @Override
            public Object invoke() {
                this.launch();
                return Unit.INSTANCE;
            }
            OpenMapListAction() {
                super(0);
            }
        }
        final class OpenHighlightListAction extends Lambda implements Function0 {
            public final void launch() {
                Intent intent = new Intent(StudyFragment.this.getActivity(), HighlightListActivity.class);
                StudyFragment.this.startActivity(intent);
                return;
            }
            @Override
            public Object invoke() {
                this.launch();
                return Unit.INSTANCE;
            }
            OpenHighlightListAction() {
                super(0);
            }
        }
        final class OpenNoteListAction extends Lambda implements Function0 {
            OpenNoteListAction() {
                super(0);
            }
            public final void launch() {
                Intent intent = new Intent(StudyFragment.this.getActivity(), NoteListActivity.class);
                StudyFragment.this.startActivity(intent);
            }
            @Override
            public Object invoke() {
                this.launch();
                return Unit.INSTANCE;
            }
        }
        // The first argument starts the menu in the logged-out state until onStart delivers the
        // real flag. All seven actions share the type Function0, so the compiler cannot catch a
        // swap; their order must match the constructor's parameter order.
        this.adapter = new StudyMenuAdapter(false, new OpenNoteListAction(),
                        new OpenHighlightListAction(),
                        new OpenMapListAction(),
                        new OpenReadingTableListAction(),
                        new OpenRegisterAction(),
                        new OpenSignInAction(),
                        new OpenKakaoChannelAction());
        this.layoutManager = new LinearLayoutManager(this.getActivity());
        // Looked up through the cache; checkExpressionValueIsNotNull throws IllegalStateException
        // naming the view if the layout has no such id.
        RecyclerView adapterTarget = (RecyclerView)this._$_findCachedViewById(ViewIds.studyMenuRecyclerView);
        Intrinsics.checkExpressionValueIsNotNull(adapterTarget, "studyMenuRecyclerView");
        StudyMenuAdapter currentAdapter = this.adapter;
        if (currentAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }
        adapterTarget.setAdapter(currentAdapter);
        RecyclerView layoutTarget = (RecyclerView)this._$_findCachedViewById(ViewIds.studyMenuRecyclerView);
        Intrinsics.checkExpressionValueIsNotNull(layoutTarget, "studyMenuRecyclerView");
        LinearLayoutManager currentLayoutManager = this.layoutManager;
        if (currentLayoutManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("layoutManager");
        }

        // A RecyclerView lays out nothing until it has a layout manager; LinearLayoutManager by
        // default stacks rows vertically.
        layoutTarget.setLayoutManager(currentLayoutManager);
    }

    /**
     * Returns null when the fragment has no view yet, without caching, so a call after
     * onCreateView still finds the view. A search that finds nothing stores null, which the next
     * get treats as a miss, so it searches again.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View cachedView = (View)this._$_findViewCache.get(Integer.valueOf(id));
        if (cachedView == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            cachedView = root.findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), cachedView);
        }

        return cachedView;
    }

    /**
     * Holds newInstance, which returns a fragment created with no arguments bundle.
     */
    public static final class Companion {
        @NotNull
        public final StudyFragment newInstance() {
            return new StudyFragment();
        }

        private Companion() {
        }

        /**
         * Takes an unused marker and delegates to the private constructor, letting the static
         * Companion field create the single instance.
         */
        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }


    @NotNull
    public final StudyMenuAdapter getAdapter() {
        StudyMenuAdapter currentAdapter = this.adapter;
        if (currentAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }
        return currentAdapter;
    }

    public static final StudyFragment.Companion Companion = new StudyFragment.Companion(null);
}
