/*
 * Shows one reading table: its image, title, description and verse schedule, plus a button that
 * subscribes the user to it. onCreate wires the view model, an adapter that starts empty and a
 * layout manager. It then pushes the table id from the launching intent into the view model's
 * tableId subject. onStart subscribes to the view model's detail, schedule and loading streams and
 * to button clicks, keeping every subscription in one CompositeDisposable that onStop clears. The
 * shared loading subject drives the progress bar; the view model raises it, and this screen lowers
 * it after each result or error.
 */
package com.welsato.newfigtreebible.ui._2_study_readingtable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.welsato.newfigtreebible.AppResourceIds;
import com.welsato.newfigtreebible.DependencyProvider;
import com.welsato.newfigtreebible.R;
import com.welsato.newfigtreebible.persistence.plan.PlanSummary;
import com.welsato.newfigtreebible.persistence.plan.VerseSchedule;
import com.welsato.newfigtreebible.ui.BaseActivity;
import com.welsato.newfigtreebible.ui._2_study_readingtable.adapter.ScheduleAdapter;
import com.welsato.newfigtreebible.ui.viewmodel.ViewModelFactory;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.HashMap;

public final class ReadingTableDetailActivity
        extends BaseActivity {

    /**
     * Lets other screens read the intent extra key without touching the static field; the list
     * screen uses it when launching this screen.
     */
    public static final class Companion {

        public final String getTableIdKey() {
            return ReadingTableDetailActivity.getTABLE_ID_EXTRA_KEY();
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }

    private static final String TAG;

    /**
     * Intent extra key under which the launching screen stores the table id; it is set once in the
     * static initializer.
     */
    private static String TABLE_ID_EXTRA_KEY;

    /**
     * Collects every subscription made in onStart so that onStop can drop them together; clear,
     * unlike dispose, leaves the container usable for the next start.
     */
    private final CompositeDisposable compositeDisposable;

    public ViewModelFactory viewModelFactory;

    public ReadingTableDetailViewModel viewModel;

    public ScheduleAdapter adapter;

    public LinearLayoutManager layoutManager;

    private HashMap _$_findViewCache;

    /**
     * Caches views by id after the first lookup and creates the map on first use; a null result is
     * stored but looked up again next time, because get returns null for it.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }


    public ReadingTableDetailActivity() {
        this.compositeDisposable = new CompositeDisposable();
    }

    /**
     * Throws if read before onCreate assigns the field, so the stream callbacks below rely on
     * onCreate having run.
     */
    public final ReadingTableDetailViewModel getViewModel() {
        ReadingTableDetailViewModel model = this.viewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        return model;
    }

    public final ScheduleAdapter getAdapter() {
        ScheduleAdapter scheduleAdapter = this.adapter;
        if (scheduleAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        return scheduleAdapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_reading_table_detail);
        // The factory is built first because ViewModelProviders needs it to construct the view
        // model with its dependencies.
        this.viewModelFactory =
                DependencyProvider.INSTANCE.createViewModelFactory(this);
        // ViewModel 초기화
        FragmentActivity activity = this;
        ViewModelFactory factory = this.viewModelFactory;
        if (factory == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory");
        }

        // ViewModelProviders scopes the view model to this activity, so it survives configuration
        // changes and keeps its subjects' last values.
        ViewModel model = ViewModelProviders.of(activity, factory).get(ReadingTableDetailViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(model, "ViewModelProviders.of(th\u2026ailViewModel::class.java)");
        this.viewModel = (ReadingTableDetailViewModel)model;

        // Starts empty with a callback that does nothing; rows appear once the schedule stream
        // delivers an array in onStart.
        this.adapter =
                new ScheduleAdapter(new VerseSchedule[0], NoOpAction.INSTANCE);

        // LinearLayoutManager lays rows out in a vertical list by default.
        this.layoutManager = new LinearLayoutManager(this);
        RecyclerView recyclerView = (RecyclerView)this._$_findCachedViewById(AppResourceIds.ViewIds.scheduleRecyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "scheduleRecyclerView");
        ScheduleAdapter scheduleAdapter = this.adapter;
        if (scheduleAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        recyclerView.setAdapter(scheduleAdapter);
        recyclerView = (RecyclerView)this._$_findCachedViewById(AppResourceIds.ViewIds.scheduleRecyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "scheduleRecyclerView");
        LinearLayoutManager manager = this.layoutManager;
        if (manager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("layoutManager");
        }

        recyclerView.setLayoutManager(manager);
        // A missing extra leaves tableId at its empty default, so the repository lookups run with
        // an empty id.
        String tableId = this.getIntent().getStringExtra(TABLE_ID_EXTRA_KEY);
        if (tableId != null) {
            ReadingTableDetailViewModel detailViewModel = this.viewModel;
            if (detailViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            }

            // Pushed before onStart subscribes; the BehaviorSubject replays its latest value, so
            // the streams built there start from this id and not from the empty default.
            detailViewModel.getTableId().onNext(tableId);
        }

    }

    /**
     * Subscriptions are added on every start; onStop clears compositeDisposable, so
     * repeated starts do not stack them.
     */
    @Override
    protected void onStart() {
        super.onStart();

        CompositeDisposable disposables = this.compositeDisposable;
        ReadingTableDetailViewModel model = this.viewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        // Each emitted summary updates the thumbnail, title and long description; the title shown
        // here is later read back as the subscription name.
        disposables.add(model.observeTableDetail().subscribe(new Consumer<PlanSummary>() {
            @Override
            public final void accept(PlanSummary plan) {
                // Glide loads the image URL into the thumbnail view, with the load tied to this
                // activity's lifecycle.
                Glide.with((FragmentActivity)ReadingTableDetailActivity.this).load(plan.getImageURL()).into((ImageView)ReadingTableDetailActivity.this._$_findCachedViewById(AppResourceIds.ViewIds.readingTableDetailThumb));
                TextView textView = (TextView)ReadingTableDetailActivity.this._$_findCachedViewById(AppResourceIds.ViewIds.readingTableDetailTitle);
                Intrinsics.checkExpressionValueIsNotNull(textView, "readingTableDetailTitle");
                textView.setText(plan.getTitle());
                textView = (TextView)ReadingTableDetailActivity.this._$_findCachedViewById(AppResourceIds.ViewIds.readingTableDetailDescription);
                Intrinsics.checkExpressionValueIsNotNull(textView, "readingTableDetailDescription");
                textView.setText(plan.getLongDesc());
            }
        }));

        disposables = this.compositeDisposable;
        model = this.viewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        // Calling observeScheduleItems raises the loading flag; both the success path and the
        // error path below lower it again.
        disposables.add(model.observeScheduleItems().subscribe(new Consumer<VerseSchedule[]>() {
            @Override
            public final void accept(VerseSchedule[] it) {
                ScheduleAdapter scheduleAdapter = ReadingTableDetailActivity.this.getAdapter();
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                scheduleAdapter.setItems(it);
                ReadingTableDetailActivity.this.getAdapter().notifyDataSetChanged();
                ReadingTableDetailActivity.this.getViewModel().getLoading().onNext(false);
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable throwable) {
                Context context = ReadingTableDetailActivity.this;
                Intrinsics.checkExpressionValueIsNotNull(throwable, "it");
                String message = throwable.getLocalizedMessage();
                // The error message appears as a short toast; an error ends this subscription, so
                // no further schedules arrive until the next onStart.
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                ReadingTableDetailActivity.this.getViewModel().getLoading().onNext(false);
            }
        }));

        disposables = this.compositeDisposable;
        model = this.viewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        // True shows the progress bar and false removes it from the layout; the BehaviorSubject
        // delivers its current value immediately on subscribe.
        disposables.add(model.getLoading().subscribe(new Consumer<Boolean>() {
            @Override
            public final void accept(Boolean isLoading) {
                ProgressBar progressBar = (ProgressBar)ReadingTableDetailActivity.this._$_findCachedViewById(AppResourceIds.ViewIds.tableDetailProgress);
                Intrinsics.checkExpressionValueIsNotNull(progressBar, "tableDetailProgress");
                Intrinsics.checkExpressionValueIsNotNull(isLoading, "it");
                progressBar.setVisibility(isLoading.booleanValue() ? View.VISIBLE : View.GONE);
            }
        }));

        // Each button click becomes a subscription request named after the title currently shown;
        // flatMap lets several clicks run their requests side by side.
        this.compositeDisposable.add(com.jakewharton.rxbinding2.view.RxView.clicks((Button)this._$_findCachedViewById(AppResourceIds.ViewIds.startSubscribe)).flatMap(new Function() {
            public final Observable startSubscription(Object it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                ReadingTableDetailViewModel detailViewModel = ReadingTableDetailActivity.this.getViewModel();
                TextView titleView = (TextView)ReadingTableDetailActivity.this._$_findCachedViewById(AppResourceIds.ViewIds.readingTableDetailTitle);
                Intrinsics.checkExpressionValueIsNotNull(titleView, "readingTableDetailTitle");
                // If the button is clicked before the detail stream fills the title, this reads
                // whatever text the layout already holds.
                String title = titleView.getText().toString();
                return detailViewModel.subscribeToTable(title);
            }

            @Override
            public Object apply(Object o) {
                return startSubscription(o);
            }
        }).subscribe(new Consumer<Boolean>() {
            @Override
            public final void accept(Boolean it) {
                // Any emitted value, true or false, lowers the loading flag that subscribeToTable
                // raised, and then closes the screen.
                ReadingTableDetailActivity.this.getViewModel().getLoading().onNext(false);
                ReadingTableDetailActivity.this.finish();
            }
        }));

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping also ends any subscription request still running from the start button.
        this.compositeDisposable.clear();
    }

    static {
        TABLE_ID_EXTRA_KEY = "Reading Table ID";
        Companion = new ReadingTableDetailActivity.Companion(null);
        TAG = "ReadingTableDetail";
    }

    public static final ReadingTableDetailActivity.Companion Companion;

    public static final String getTABLE_ID_EXTRA_KEY() {
        return TABLE_ID_EXTRA_KEY;
    }

}
