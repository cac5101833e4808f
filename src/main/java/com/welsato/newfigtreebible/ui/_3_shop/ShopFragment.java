/*
 * Shows the store's purchasable Bible versions in a list and runs the in-app purchase flow through
 * a BillingProcessor. Once billing is ready, and after sign-in, registration or a purchase, the
 * fragment asks ShopViewModel to load products; the view model's loading, login, purchased and
 * store-item streams then feed the StoreAdapter. Taps on list rows come back through the callbacks
 * built in onCreate, which start purchases or open the sign-in, registration, preview and chat
 * screens. Stream subscriptions live only from onStart to onStop.
 */
package com.welsato.newfigtreebible.ui._3_shop;

import kotlin.Pair;
import kotlin.Triple;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.welsato.newfigtreebible.AppResourceIds;
import com.welsato.newfigtreebible.DependencyProvider;
import com.welsato.newfigtreebible.R;
import com.welsato.newfigtreebible.persistence.store.BibleProduct;
import com.welsato.newfigtreebible.persistence.store.StoreItem;
import com.welsato.newfigtreebible.ui._0_main_navigation.MainNavigationActivity;
import com.welsato.newfigtreebible.ui._1_bible_verse_detail.VerseDetailActivity;
import com.welsato.newfigtreebible.ui._3_shop.adapter.StoreAdapter;
import com.welsato.newfigtreebible.ui._4_mypage.RegisterActivity;
import com.welsato.newfigtreebible.ui._4_mypage.SignInActivity;
import com.welsato.newfigtreebible.ui.viewmodel.ViewModelFactory;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shop screen listing the store items and handling in-app purchases.
 */
public final class ShopFragment extends Fragment implements BillingProcessor.IBillingHandler {

    /**
     * Holds the subscriptions made in onStart; clear() in onStop drops them but keeps the
     * container usable, so each restart subscribes again without stacking duplicate observers.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Last login state seen from the view model. It starts false, and purchaseHandler reads it to
     * decide between buying and asking for sign-in.
     */
    private boolean signedIn;
    private BillingProcessor bp;

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        // A null throwable gives no toast at all, and the error code is never shown.
        if (error != null) {
            Toast.makeText(getActivity(), error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBillingInitialized() {
        // The view model gets the processor itself, so it can query product details once the
        // billing connection is ready.
        viewModel.loadProducts(bp);
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        // Marks the bought version as usable first, then reloads so the list shows the new
        // purchase state.
        viewModel.addAvailableVersion(productId);
        viewModel.loadProducts(bp);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The purchase flow answers here too: the billing library then calls onProductPurchased.
        bp.handleActivityResult(requestCode, resultCode, data);

        // Whatever the result code, returning from sign-in or registration reloads products,
        // because purchase state depends on the account.
        if (requestCode == SignInActivity.Companion.getRequestCode() ||
                requestCode == RegisterActivity.Companion.getRequestCode()) {
            viewModel.loadProducts(bp);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The processor connects asynchronously and answers through this fragment's
        // IBillingHandler methods, so product loading waits for onBillingInitialized.
        bp = new BillingProcessor(getActivity(), StoreItem.Companion.getLicenseKey(), this);
        bp.loadOwnedPurchasesFromGoogle();

        if(getContext() != null) {
            this.viewModelFactory = DependencyProvider.INSTANCE.createViewModelFactory(getContext());
            this.viewModel = ViewModelProviders.of(this, viewModelFactory).get(ShopViewModel.class);

            // Gets the thumbnail resource id of the tapped row. Signed-in users go through several
            // gates: the owned-purchase refresh must return true, and the thumbnail must map to a
            // store id. Otherwise the call silently does nothing.
            final kotlin.jvm.functions.Function1<Integer, kotlin.Unit> purchaseHandler = new kotlin.jvm.functions.Function1<Integer, kotlin.Unit>() {
                @Override
                public kotlin.Unit invoke(Integer thumbnailResId) {
                    if (signedIn) {
                        if(bp.loadOwnedPurchasesFromGoogle()) {
                            final String itemId = StoreItem.Companion.storeId(thumbnailResId);
                            if (itemId != null) {
                                // Original-language packs can only be bought after the standard pack
                                if (itemId.equals(StoreItem.Companion.storeId(BibleProduct.ID_NA28)) ||
                                        itemId.equals(StoreItem.Companion.storeId(BibleProduct.ID_BHS))) {
                                    final List<Integer> purchasedItems = new ArrayList<>();
                                    // Reads the current snapshot of purchased pairs and keeps only
                                    // their first element, the thumbnail id, so it can be compared
                                    // with the standard pack's thumbnail.
                                    for(final Pair<Integer, String> purchased : viewModel.getPurchasedItems().getValue()) {
                                        purchasedItems.add(purchased.getFirst());
                                    }
                                    if (purchasedItems.contains(StoreItem.Companion.storeThumbnail(BibleProduct.ID_STANDARD))) {
                                        // A pack the billing library already reports as owned is
                                        // only registered as available, so no second purchase flow
                                        // starts.
                                        if (bp.isPurchased(itemId)) {
                                            viewModel.addAvailableVersion(itemId);
                                        } else {
                                            bp.purchase(getActivity(), itemId);
                                        }
                                    } else {
                                        Toast.makeText(getActivity(), "원어 연구팩은 스탠다드팩 구입 후에 구매 가능합니다.", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    bp.purchase(getActivity(), itemId);
                                }
                            }
                        }
                    } else {
                        // Scrolls to the index equal to the item count, one past the last store
                        // item; with 5 items this is position 5.
                        layoutManager.scrollToPosition(adapter.getItems().length);
                        Toast.makeText(getActivity(), "새로운 역본을 구입하시려면\n로그인이 필요합니다.", Toast.LENGTH_SHORT).show();
                    }
                    return kotlin.Unit.INSTANCE;
                }
            };

            final kotlin.jvm.functions.Function0<kotlin.Unit> registerLauncher = new kotlin.jvm.functions.Function0<kotlin.Unit>() {
                @Override
                public kotlin.Unit invoke() {
                    final Intent intent = new Intent(getActivity(), RegisterActivity.class);
                    // Started for a result so onActivityResult can reload products when the user
                    // comes back.
                    startActivityForResult(intent, RegisterActivity.Companion.getRequestCode());
                    return kotlin.Unit.INSTANCE;
                }
            };

            final kotlin.jvm.functions.Function0<kotlin.Unit> signInLauncher = new kotlin.jvm.functions.Function0<kotlin.Unit>() {
                @Override
                public kotlin.Unit invoke() {
                    final Intent intent = new Intent(getActivity(), SignInActivity.class);
                    startActivityForResult(intent, SignInActivity.Companion.getRequestCode());
                    return kotlin.Unit.INSTANCE;
                }
            };

            final kotlin.jvm.functions.Function1<BibleProduct, kotlin.Unit> previewLauncher = new kotlin.jvm.functions.Function1<BibleProduct, kotlin.Unit>() {
                @Override
                public kotlin.Unit invoke(BibleProduct bibleProduct) {
                    final Intent intent = new Intent(getActivity(), VerseDetailActivity.class);
                    // The enum constant's name, such as the result of name() on the tapped
                    // product, travels as a string extra under this key.
                    intent.putExtra("Preview Mode Type",
                            bibleProduct.name());
                    startActivity(intent);
                    return kotlin.Unit.INSTANCE;
                }
            };

            final kotlin.jvm.functions.Function0<kotlin.Unit> kakaoLauncher = new kotlin.jvm.functions.Function0<kotlin.Unit>() {
                @Override
                public kotlin.Unit invoke() {
                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://pf.kakao.com/_exampleChannel"));
                    startActivity(intent);
                    return kotlin.Unit.INSTANCE;
                }
            };

            // Starts with empty item and purchase arrays and signed-out state; the streams
            // subscribed in onStart fill these in later.
            this.adapter = new StoreAdapter(new Triple[]{}, new Pair[]{},
                    false, purchaseHandler, registerLauncher, signInLauncher, kakaoLauncher, previewLauncher, false);
            this.layoutManager = new LinearLayoutManager(getActivity());
        }
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shop, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        clearViewCache();
    }

    /**
     * Looks up a view by id in the current root once and serves later calls from the map. It
     * returns null before the view exists. A null lookup result is stored but is treated as a
     * miss, so it is searched again on the next call.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Called from onDestroyView so that a recreated view hierarchy never gets views from the old
     * one.
     */
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    private HashMap viewCache;
    private ShopViewModel viewModel;
    private ViewModelFactory viewModelFactory;
    private StoreAdapter adapter;
    private LinearLayoutManager layoutManager;

    @Override
    public void onStart() {
        super.onStart();

        // The cast and calls assume the layout contains this RecyclerView; a null result would
        // fail here.
        final RecyclerView shopItemsView = (RecyclerView) findCachedView(AppResourceIds.ViewIds.shopItemsRecyclerView);
        shopItemsView.setAdapter(adapter);
        shopItemsView.setLayoutManager(layoutManager);

        final View root = getView();
        if (root != null) {
            // The root must be focusable in touch mode and hold focus, or the key listener below
            // would not receive key events.
            root.setFocusableInTouchMode(true);
        }
        if (root != null) {
            root.requestFocus();
        }
        if (root != null) {
            // Any key press switches back to the first tab
            root.setOnKeyListener(new View.OnKeyListener() {
                // This handler runs for every event, both key down and key up, so the tab switch
                // can happen twice per press. Returning true consumes all keys, so none reach the
                // default handling.
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    final MainNavigationActivity activity = (getActivity() instanceof MainNavigationActivity) ?
                            (MainNavigationActivity) getActivity() : null;
                    if(activity != null) {
                        activity.selectBottomTab(0);
                    }

                    return true;
                }
            });
        }

        // Toggles the progress bar between VISIBLE and INVISIBLE, so the bar's space stays
        // reserved while it is hidden.
        disposables.add(viewModel.getLoading().subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(final Boolean loading) {
                final ProgressBar shopLoading = (ProgressBar) findCachedView(AppResourceIds.ViewIds.shopLoading);
                shopLoading.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
            }
        }));

        disposables.add(viewModel.getLoginState().subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(final Boolean isSignedIn) {
                // Products are reloaded only when the login state actually changes. Because
                // signedIn starts false, the first emission of true triggers a reload. Before
                // billing is ready the reload is skipped, since onBillingInitialized will do it.
                if(!isSignedIn.equals(signedIn)) {
                    if(bp.isInitialized()) {
                        viewModel.loadProducts(bp);
                    }
                }
                signedIn = isSignedIn;
                adapter.setSignedIn(isSignedIn);
                adapter.refresh();
            }
        }));

        // Only the newest purchased array is kept under backpressure. Work is moved off the
        // emitting thread to the io scheduler, so adapter updates must be posted back to the UI
        // thread below.
        disposables.add(viewModel.getPurchasedItems().toFlowable(io.reactivex.BackpressureStrategy.LATEST).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Consumer<Pair<Integer, String>[]>() {
            @Override
            public void accept(final Pair<Integer, String>[] purchased) {
                // While detached there is no activity and the update is dropped; the next emission
                // after reattaching refreshes the adapter.
                if(getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.setPurchased(purchased);
                            // The network-error flag is refreshed with every purchase update so
                            // the list can show billing unavailability.
                            adapter.setNetworkError(viewModel.isBillingUnavailable());
                            adapter.refresh();
                        }
                    });
                }
            }
        }));

        // Unlike the purchased stream, this updates the adapter on whatever thread the view model
        // emits on.
        disposables.add(this.viewModel.getStoreItems().subscribe(new Consumer<Triple<Integer, String, String>[]>() {
            @Override
            public void accept(Triple<Integer, String, String>[] items) {
                adapter.setItems(items);
                adapter.setNetworkError(viewModel.isBillingUnavailable());
                adapter.refresh();
            }
        }));
    }

    @Override
    public void onStop() {
        super.onStop();

        disposables.clear();
    }

    /**
     * A holder instance that gives Companion.newInstance() call syntax. The fragment it creates
     * has no arguments, so all state comes from the view model.
     */
    public static final class Companion {
        public final ShopFragment newInstance() {
            return new ShopFragment();
        }

        private Companion() {
        }
    }

    public static final Companion Companion = new Companion();
}
