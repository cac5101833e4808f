/*
 * Supplies the my-page screen with the repository's login stream, obtained once at construction,
 * and a shared loading flag that starts true and that MyPageFragment clears when it swaps content.
 */
package com.welsato.newfigtreebible.ui._4_mypage;

import android.arch.lifecycle.ViewModel;

import com.welsato.newfigtreebible.persistence.plan.SubscriptionRepository;

import io.reactivex.Flowable;
import io.reactivex.subjects.BehaviorSubject;

import kotlin.jvm.internal.Intrinsics;

public final class MyPageViewModel extends ViewModel {

    /**
     * A BehaviorSubject replays its latest value, so a late subscriber still sees the current
     * loading state at once.
     */
    private final BehaviorSubject<Boolean> loadingState;

    private final Flowable<Boolean> isLoggedIn;

    private final SubscriptionRepository userDao;

    public MyPageViewModel(SubscriptionRepository subscriptionRepository) {
        Intrinsics.checkParameterIsNotNull(subscriptionRepository, "userDao");
        this.userDao = subscriptionRepository;
        this.isLoggedIn = this.userDao.isLogin();
        BehaviorSubject<Boolean> loadingState = BehaviorSubject.createDefault(true);
        Intrinsics.checkExpressionValueIsNotNull(loadingState, "BehaviorSubject.createDefault(true)");
        this.loadingState = loadingState;
    }

    public final Flowable<Boolean> getIsLoggedIn() {
        return this.isLoggedIn;
    }

    public final BehaviorSubject<Boolean> getLoadingState() {
        return this.loadingState;
    }
}
