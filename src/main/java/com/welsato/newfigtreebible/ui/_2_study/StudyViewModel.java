/*
 * Exposes the login flag as a Flowable taken from SubscriptionRepository.isLogin() once, at
 * construction, so every getLoginState call returns that same stream.
 */
package com.welsato.newfigtreebible.ui._2_study;

import android.arch.lifecycle.ViewModel;

import com.welsato.newfigtreebible.persistence.plan.SubscriptionRepository;

import io.reactivex.Flowable;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class StudyViewModel extends ViewModel {
    private Flowable<Boolean> loginState;

    public final Flowable<Boolean> getLoginState() {
        return loginState;
    }

    public StudyViewModel( @NotNull SubscriptionRepository userDao) {
        // A null repository throws IllegalArgumentException here, before isLogin is called.
        Intrinsics.checkParameterIsNotNull(userDao, "userDao");
        loginState = userDao.isLogin();
    }
}
