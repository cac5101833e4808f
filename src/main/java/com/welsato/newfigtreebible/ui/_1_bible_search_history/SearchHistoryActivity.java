/*
 * Shows the list of previously visited Bible locations and sends the one the user taps back to the
 * screen that opened this one. onCreate gets the view model through the factory and attaches a
 * HistoryAdapter to the RecyclerView. The adapter starts with an empty array and holds a handler
 * that finishes the activity with the chosen location. Between onStart and onStop the activity
 * subscribes to the view model's history stream and puts each distinct emission into the adapter.
 * onStop drops that subscription, so the list is only updated while the screen is started.
 */
package com.welsato.newfigtreebible.ui._1_bible_search_history;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.welsato.newfigtreebible.AppResourceIds;
import com.welsato.newfigtreebible.DependencyProvider;
import com.welsato.newfigtreebible.R;
import com.welsato.newfigtreebible.persistence.location.BibleLocation;
import com.welsato.newfigtreebible.ui.BaseActivity;
import com.welsato.newfigtreebible.ui._1_bible_search_history.adapter.HistoryAdapter;
import com.welsato.newfigtreebible.ui.viewmodel.ViewModelFactory;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final public class SearchHistoryActivity extends BaseActivity {

    private ViewModelFactory viewModelFactory;
    private SearchHistoryViewModel viewModel;
    private HistoryAdapter historyAdapter;
    /**
     * Holds the history subscription from onStart; onStop clears it, and because clear leaves the
     * container usable, a later onStart can add a new subscription.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private LinearLayoutManager layoutManager = new LinearLayoutManager(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_history);

        viewModelFactory = DependencyProvider.INSTANCE.createViewModelFactory(this);
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(SearchHistoryViewModel.class);


        // Returns the chosen location to the caller and closes the screen.
        class SelectionHandler extends Lambda implements Function1 {

            /**
             * Arity 1 tells the Kotlin Lambda base that invoke takes a single argument.
             */
            SelectionHandler() {
                super(1);
            }

            public final void onSelected(BibleLocation location) {

                Intent resultIntent = new Intent();
                resultIntent.putExtra("book", location.getBook());
                resultIntent.putExtra("chapter", location.getChapter());
                resultIntent.putExtra("verse", location.getVerse());
                // Only the enum name of the first version is returned; Kotlin's first throws
                // NoSuchElementException if the location has no versions.
                resultIntent.putExtra("version", kotlin.collections.ArraysKt.first(location.getVersions()).name());
                // The caller must check for result code 1 to read these extras. This is not
                // RESULT_OK, which is -1.
                setResult(1, resultIntent);
                finish();
            }

            @Override
            public Object invoke(Object o) {
                onSelected((BibleLocation) o);
                return Unit.INSTANCE;
            }
        }

        // With an empty array the list shows no rows until the history stream first emits.
        historyAdapter = new HistoryAdapter(new BibleLocation[0], new SelectionHandler());
        RecyclerView historyRecyclerView = findViewById(AppResourceIds.ViewIds.historyRecyclerView);
        historyRecyclerView.setAdapter(historyAdapter);
        historyRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // distinctUntilChanged compares arrays with equals, which for Java arrays is reference
        // identity. A new array with the same entries therefore still passes and redraws the list.
        disposables.add(
            viewModel.getHistories().distinctUntilChanged()
                .subscribe(new Consumer<BibleLocation[]>() {
                    @Override
                    public void accept(BibleLocation[] histories) {

                        historyAdapter.setItems(histories);
                        // setItems only swaps the array, so this call is what makes the
                        // RecyclerView rebind every visible row.
                        historyAdapter.notifyDataSetChanged();
                    }
                })
        );
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disposes the history subscription so no emission reaches the adapter while the activity
        // is stopped.
        disposables.clear();
    }
}
