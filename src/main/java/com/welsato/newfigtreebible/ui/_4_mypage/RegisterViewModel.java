/*
 * Keeps the registration form state in behavior subjects for the id, the password and its
 * confirmation, plus registering and validity flags. The screen pushes text into the input
 * subjects. validateInputs derives one combined message from them and sets validity from that
 * trimmed message. register raises the registering flag and asks the repository to create the
 * account from the current id and password.
 */
package com.welsato.newfigtreebible.ui._4_mypage;

import android.arch.lifecycle.ViewModel;

import com.google.firebase.auth.FirebaseUser;
import com.welsato.newfigtreebible.persistence.plan.SubscriptionRepository;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class RegisterViewModel extends ViewModel {

    /**
     * Written only by the doOnNext in validateInputs, so it stays false until that pipeline is
     * subscribed and emits.
     */
    private final BehaviorSubject<Boolean> validity;

    private BehaviorSubject<String> confirmPasswordInput;

    /**
     * Set true by register(); no code in this class sets it back to false.
     */
    private BehaviorSubject<Boolean> registering;

    private BehaviorSubject<String> passwordInput;

    private BehaviorSubject<String> idInput;

    private final SubscriptionRepository userDao;

    public RegisterViewModel(SubscriptionRepository subscriptionRepository) {
        Intrinsics.checkParameterIsNotNull(subscriptionRepository, "userDao");
        this.userDao = subscriptionRepository;
        BehaviorSubject<Boolean> registering = BehaviorSubject.createDefault(false);
        Intrinsics.checkExpressionValueIsNotNull(registering, "BehaviorSubject.createDefault(false)");
        this.registering = registering;
        BehaviorSubject<Boolean> validity = BehaviorSubject.createDefault(false);
        Intrinsics.checkExpressionValueIsNotNull(validity, "BehaviorSubject.createDefault(false)");
        this.validity = validity;
        // Empty defaults give every input stream a first value, so combineLatest can emit before
        // any typing, except for the id branch, whose filter drops short text.
        BehaviorSubject<String> idInput = BehaviorSubject.createDefault("");
        Intrinsics.checkExpressionValueIsNotNull(idInput, "BehaviorSubject.createDefault(\"\")");
        this.idInput = idInput;
        BehaviorSubject<String> passwordInput = BehaviorSubject.createDefault("");
        Intrinsics.checkExpressionValueIsNotNull(passwordInput, "BehaviorSubject.createDefault(\"\")");
        this.passwordInput = passwordInput;
        BehaviorSubject<String> confirmPasswordInput = BehaviorSubject.createDefault("");
        Intrinsics.checkExpressionValueIsNotNull(confirmPasswordInput, "BehaviorSubject.createDefault(\"\")");
        this.confirmPasswordInput = confirmPasswordInput;
    }

    public final BehaviorSubject<Boolean> getRegistering() {
        return this.registering;
    }

    public final BehaviorSubject<Boolean> getValidity() {
        return this.validity;
    }

    public final BehaviorSubject<String> getIdInput() {
        return this.idInput;
    }

    public final BehaviorSubject<String> getPasswordInput() {
        return this.passwordInput;
    }

    public final BehaviorSubject<String> getConfirmPasswordInput() {
        return this.confirmPasswordInput;
    }

    public final Observable<FirebaseUser> register() {
        // The flag is raised before the call returns, so observers see registering even if the
        // returned Observable is never subscribed.
        this.registering.onNext(true);
        String id = this.idInput.getValue();
        // getValue() is null only after a subject has terminated, and in that case empty strings
        // go to the repository instead.
        String idOrEmpty = id == null ? "" : id;
        String password = this.passwordInput.getValue();
        return this.userDao.register(idOrEmpty, password == null ? "" : password);
    }

    /**
     * The latest messages of the inputs are joined, so validity reflects
     * all fields together.
     */
    public final Flowable<String> validateInputs() {
        // Each input yields "" when valid or an error message otherwise.
        Iterable messageStreams = CollectionsKt.listOf(new Observable[]{
                this.idInput.distinctUntilChanged().filter(IdLengthFilter.instance).map(IdFormatMapper.instance).map(IdErrorMapper.instance),
                this.passwordInput.distinctUntilChanged().map(PasswordLengthMapper.instance),
                this.confirmPasswordInput.distinctUntilChanged().mergeWith(this.passwordInput).map(new Function<String, String>() {
                    @Override
                    public String apply(String it) {
                        // Throws on null; the incoming value itself is ignored, and only the
                        // subjects' current values are compared.
                        Intrinsics.checkParameterIsNotNull(it, "it");
                        // Compares the confirmation with the password whenever either one
                        // changes, so editing the password later checks it again.
                        return Intrinsics.areEqual(getConfirmPasswordInput().getValue(), getPasswordInput().getValue()) ? ""
                                : "\n위에 입력한 비밀번호와 일치하지 않습니다.";
                    }
                })});
        // combineLatest waits for one message from each stream, and the id stream emits only once
        // the id exceeds three characters, so "abc" produces nothing. After that, every change
        // recombines the latest three messages, trims the result and skips repeats.
        Flowable<String> validation = Observable.combineLatest(messageStreams, MessageJoiner.instance).map(MessageTrimMapper.instance).distinctUntilChanged().doOnNext(new Consumer<String>() {
            @Override
            public final void accept(String message) {
                // Validity follows the message: true only for an empty trimmed message, false for
                // any remaining text.
                getValidity().onNext(Intrinsics.areEqual(message, ""));
            }
        }).toFlowable(BackpressureStrategy.LATEST);
        // With BackpressureStrategy.LATEST, a slow subscriber skips ahead to the newest message
        // instead of buffering older ones.
        Intrinsics.checkExpressionValueIsNotNull(validation, "Observable\n             \u2026kpressureStrategy.LATEST)");
        return validation;
    }
}
