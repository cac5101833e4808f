package com.welsato.newfigtreebible.ui._0_auth_user;

import kotlin.jvm.internal.Intrinsics;

import android.arch.lifecycle.ViewModel;

public final class CreateAccountViewModel extends ViewModel {
    private io.reactivex.subjects.BehaviorSubject<Boolean> completeSubject;
    private io.reactivex.subjects.BehaviorSubject<CreateAccountStage> stageSubject;

    public CreateAccountViewModel() {
        // The completion subject starts with no value, so subscribers get nothing until one is
        // pushed.
        io.reactivex.subjects.BehaviorSubject subject = io.reactivex.subjects.BehaviorSubject.create();
        Intrinsics.checkExpressionValueIsNotNull(subject, "BehaviorSubject.create()");
        this.completeSubject = subject;
        // The stage subject starts at BEGIN, so every new subscriber immediately receives the
        // current stage.
        subject = io.reactivex.subjects.BehaviorSubject.createDefault(CreateAccountStage.BEGIN);
        Intrinsics.checkExpressionValueIsNotNull(subject, "BehaviorSubject.createDe\u2026CreateAccountStage.BEGIN)");
        this.stageSubject = subject;
    }

    public final io.reactivex.subjects.BehaviorSubject<CreateAccountStage> getStage() {
        return this.stageSubject;
    }
}
