package com.welsato.newfigtreebible.ui._0_auth_user;

import kotlin.jvm.internal.Intrinsics;

import android.arch.lifecycle.p;

public final class CreateAccountViewModel extends p {
    private io.d.i.a_2<Boolean> completeSubject;
    private io.d.i.a_2<CreateAccountStage> stageSubject;

    public CreateAccountViewModel() {
        // The completion subject starts with no value, so subscribers get nothing until one is
        // pushed.
        io.d.i.a_2 subject = io.d.i.a_2.a();
        Intrinsics.checkExpressionValueIsNotNull(subject, "BehaviorSubject.create()");
        this.completeSubject = subject;
        // The stage subject starts at BEGIN, so every new subscriber immediately receives the
        // current stage.
        subject = io.d.i.a_2.b(CreateAccountStage.BEGIN);
        Intrinsics.checkExpressionValueIsNotNull(subject, "BehaviorSubject.createDe\u2026CreateAccountStage.BEGIN)");
        this.stageSubject = subject;
    }

    public final io.d.i.a_2<CreateAccountStage> getStage() {
        return this.stageSubject;
    }
}
