/*
 * Hosts the app's four main screens behind a bottom tab bar, swapping them in one shared fragment
 * container. Tab taps are pushed into the view model's selectedTab subject, and a subscription to
 * that subject picks the fragment, so the selection outlives a recreated activity. Between onStart
 * and onStop it also keeps the view model's activation and sync streams running on an I/O thread.
 * When billing is ready it reports each owned product to the view model, and other screens can
 * call it to select a tab or to slide the bar out and back.
 */
package com.welsato.newfigtreebible.ui._0_main_navigation;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.welsato.newfigtreebible.AppResourceIds;
import com.welsato.newfigtreebible.DependencyProvider;
import com.welsato.newfigtreebible.R;
import com.welsato.newfigtreebible.persistence.location.BibleVersion;
import com.welsato.newfigtreebible.persistence.store.BibleProduct;
import com.welsato.newfigtreebible.persistence.store.StoreItem;
import com.welsato.newfigtreebible.ui.BaseActivity;
import com.welsato.newfigtreebible.ui._1_bible_set_location.RightNavigationFragment;
import com.welsato.newfigtreebible.ui._2_study.StudyFragment;
import com.welsato.newfigtreebible.ui._3_shop.ShopFragment;
import com.welsato.newfigtreebible.ui._4_mypage.MyPageFragment;
import com.welsato.newfigtreebible.ui.viewmodel.ViewModelFactory;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public final class MainNavigationActivity extends BaseActivity implements BillingProcessor.IBillingHandler {
	private static final String TAG = MainNavigationActivity.class.getSimpleName();

	private BottomNavigationBar bottomNavigation;
	/**
	 * Every product checked against the billing library's owned purchases when billing is
	 * initialized.
	 */
	private final String[] storeIds = {
			StoreItem.Companion.storeId(BibleProduct.ID_STANDARD),
			StoreItem.Companion.storeId(BibleProduct.ID_RNKSV),
			StoreItem.Companion.storeId(BibleProduct.ID_BHS),
			StoreItem.Companion.storeId(BibleProduct.ID_RKCT),
			StoreItem.Companion.storeId(BibleProduct.ID_NA28)
	};
	/**
	 * Each tab's fragment is built once with the activity and reused by every replace, so
	 * returning to a tab shows the same instance again.
	 */
	private final RightNavigationFragment rightNavigationFragment = RightNavigationFragment.Companion.newInstance(null, null, BibleVersion.KR_NKRV.name());
	private final StudyFragment studyFragment = StudyFragment.Companion.newInstance();
	private final ShopFragment shopFragment = ShopFragment.Companion.newInstance();
	private final MyPageFragment myPageFragment = MyPageFragment.Companion.newInstance();

	/**
	 * Created in onCreate with this activity as its handler, so the billing callbacks below arrive
	 * here.
	 */
	private BillingProcessor billingProcessor;

	/**
	 * Holds every subscription made in onStart; clear() disposes them but keeps the container
	 * usable, so the next onStart can add to it again.
	 */
	private final CompositeDisposable compositeDisposable = new CompositeDisposable();
	private ViewModelFactory viewModelFactory;
	private MainNavigationViewModel viewModel;

	/**
	 * Starts true to match the bar as first laid out; the show and hide methods check it so a
	 * repeated call starts no new animation, and each animation flips it as soon as it starts.
	 */
	private boolean navigationVisible = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_navigation);

		Context context = this;
		billingProcessor = new BillingProcessor(context, StoreItem.Companion.getLicenseKey(), this);
		bottomNavigation = (BottomNavigationBar) findCachedView(AppResourceIds.ViewIds.navigationView);

		// The order of these items gives the indices 0 to 3 that showFragment maps to its four
		// fragments, so reordering them means changing that switch too.
		bottomNavigation.addItem(new BottomNavigationItem(R.drawable.ic_tab_bible_off, "읽기"))
				.addItem(new BottomNavigationItem(R.drawable.ic_tab_study_off, "연구"))
				.addItem(new BottomNavigationItem(R.drawable.ic_tab_shop_off, "픽트리샵"))
				.addItem(new BottomNavigationItem(R.drawable.ic_tab_mypage_off, "내 계정"))
				.initialise();
		// A tap only pushes the index into the view model; the fragment swap happens in the
		// onStart subscription, and since the subject keeps its latest value, a selection made
		// while stopped is shown on the next start.
		bottomNavigation.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
			@Override
			public void onTabSelected(int position) {
				getViewModel().getSelectedTab().onNext(position);
			}

			@Override
			public void onTabUnselected(int position) {

			}

			@Override
			public void onTabReselected(int position) {

			}
		});
		// ViewModelProviders hands back the same view model after a configuration change, so the
		// selected tab survives it; selectTab runs only after viewModel is assigned because the
		// tab listener reads it.
		viewModelFactory = DependencyProvider.INSTANCE.createViewModelFactory(context);
		viewModel = ViewModelProviders.of(this, viewModelFactory).get(MainNavigationViewModel.class);
		// The subject starts at 0 and is only given ints, so getValue is not null here; 0 is the
		// fallback otherwise.
		bottomNavigation.selectTab(viewModel.getSelectedTab().getValue() != null ? viewModel.getSelectedTab().getValue() : 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing again after onStop does no harm, and removeListeners skips registrations that
		// are already null.
		compositeDisposable.clear();
		viewModel.removeListeners();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A BehaviorSubject replays its current value to each new subscriber, so every start shows
		// the selected tab's fragment; distinctUntilChanged then drops repeats, e.g. tapping tab 2
		// while on 2 does not replace the shop fragment again.
		compositeDisposable.add(viewModel.getSelectedTab().distinctUntilChanged().subscribe(tab -> selectTab(MainNavigationActivity.this, tab)));
		// These streams are subscribed on Schedulers.io(); only their disposables are kept, and
		// their emitted values are not used here.
		compositeDisposable.add(viewModel.observeActivation().subscribeOn(Schedulers.io()).subscribe());
		compositeDisposable.add(viewModel.syncNotes().subscribeOn(Schedulers.io()).subscribe());
		compositeDisposable.add(viewModel.syncHighlights().subscribeOn(Schedulers.io()).subscribe());
		compositeDisposable.add(viewModel.syncBibleTexts(this).subscribeOn(Schedulers.io()).subscribe());
		compositeDisposable.add(viewModel.syncDictionaries(this).subscribeOn(Schedulers.io()).subscribe());
		compositeDisposable.add(viewModel.syncReferences(this).subscribeOn(Schedulers.io()).subscribe());
	}

	@Override
	protected void onStop() {
		super.onStop();
		compositeDisposable.clear();
		viewModel.removeListeners();
	}

	// The shop buys through this activity, so the purchase flow's result is handed to the shop.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (shopFragment.isAdded()) {
			shopFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Only records the flag and moves nothing; the animation listeners call it.
	 */
	public final void setNavigationVisible(boolean navigationVisible) {
		this.navigationVisible = navigationVisible;
	}

	@Override
	public void onBillingInitialized() {
		// Each of the five store ids is checked, and an owned one is recorded by the view model as
		// an available version; nothing here removes a version that is not owned.
		for (String storeId : storeIds) {
			if (billingProcessor.isPurchased(storeId)) {
				viewModel.onVersionPurchased(storeId);
			}
		}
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
	 * The replace swaps out whatever fragment is in R.id.container; commitAllowingStateLoss lets
	 * the swap go through even after the activity's state was saved, where commit() would throw
	 * IllegalStateException.
	 */
	private void replaceFragment(Fragment fragment) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.container, fragment);
		transaction.commitAllowingStateLoss();
	}


	/**
	 * Goes through the tab bar rather than showFragment, so the bar's highlighted tab changes too.
	 */
	public final void selectBottomTab(int index) {
		bottomNavigation.selectTab(index);
	}

	/**
	 * Brings translationY back to 0; the bar becomes visible as the animation starts, and the
	 * border view appears only once the bar has arrived.
	 */
	public final void showNavigation() {
		if (!navigationVisible) {
			bottomNavigation.animate()
					.alpha(1)
					.translationY(0)
					.setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationStart(Animator animation) {
							Intrinsics.checkParameterIsNotNull(animation, "animation");
							super.onAnimationStart(animation);
							bottomNavigation.setVisibility(View.VISIBLE);
							setNavigationVisible(true);
						}

						@Override
						public void onAnimationEnd(final Animator animation) {
							super.onAnimationEnd(animation);
							View view = findCachedView(AppResourceIds.ViewIds.navigationBorder);
							Intrinsics.checkExpressionValueIsNotNull(view, "navigationBorder");
							view.setVisibility(View.VISIBLE);
						}
					});
		}
	}

	/**
	 * Slides the bar down by its own height, e.g. 56 for a 56-pixel bar; the border is hidden as
	 * the slide starts, and the bar becomes GONE only after it ends, so it stays drawn while it
	 * moves.
	 */
	public final void hideNavigation() {
		if (navigationVisible) {
			bottomNavigation.animate()
					.alpha(1)
					.translationY(bottomNavigation.getHeight())
					.setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationStart(Animator animator) {
							super.onAnimationStart(animator);
							setNavigationVisible(false);
							View view = findCachedView(AppResourceIds.ViewIds.navigationBorder);
							Intrinsics.checkExpressionValueIsNotNull(view, "navigationBorder");
							view.setVisibility(View.GONE);
						}

						@Override
						public void onAnimationEnd(Animator animation) {
							Intrinsics.checkParameterIsNotNull(animation, "animation");
							super.onAnimationEnd(animation);
							bottomNavigation.setVisibility(View.GONE);
						}
					});
		}
	}


	private void selectTab(MainNavigationActivity mainNavigationActivity, int index) {
		showFragment(index);
	}

	/**
	 * An index outside 0 to 3 matches no case and leaves the current fragment in place.
	 */
	private void showFragment(int index) {
		switch (index) {
			case 0:
				replaceFragment(rightNavigationFragment);
				break;
			case 1:
				replaceFragment(studyFragment);
				break;
			case 2:
				replaceFragment(shopFragment);
				break;
			case 3:
				replaceFragment(myPageFragment);
				break;
		}
	}

	private MainNavigationViewModel getViewModel() {
		return viewModel;
	}

	public static final Companion Companion = new Companion(null);
	private HashMap viewCache;

	public static final class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker defaultConstructorMarker) {
			this();
		}
	}

	/**
	 * Each id is looked up once and its View is kept in viewCache under the boxed id; a lookup
	 * that found nothing stores null, so get returns null again and findViewById is retried on the
	 * next call.
	 */
	@Override
	public View findCachedView(int viewId) {
		if (viewCache == null) {
			viewCache = new HashMap();
		}
		View view = (View) viewCache.get(viewId);
		if (view == null) {
			view = this.findViewById(viewId);
			viewCache.put(viewId, view);
		}
		return view;
	}

}
