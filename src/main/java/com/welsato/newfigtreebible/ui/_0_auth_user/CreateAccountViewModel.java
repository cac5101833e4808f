/*
 * View model that holds account-creation state in behavior subjects, which replay their latest
 * value to each new subscriber. The stage subject starts at BEGIN and is returned directly, so
 * callers can both observe it and push new stages.
 */
package com.welsato.newfigtreebible.ui._0_auth_user;

import android.arch.lifecycle.ViewModel;

public final class CreateAccountViewModel extends ViewModel {
    private io.reactivex.subjects.BehaviorSubject<Boolean> completeSubject;
    private io.reactivex.subjects.BehaviorSubject<CreateAccountStage> stageSubject;

    public CreateAccountViewModel() {
        this.completeSubject = io.reactivex.subjects.BehaviorSubject.create();
        this.stageSubject = io.reactivex.subjects.BehaviorSubject.createDefault(CreateAccountStage.BEGIN);
    }

    public final io.reactivex.subjects.BehaviorSubject<CreateAccountStage> getStage() {
        return this.stageSubject;
    }
}
