/*
 * Holds the sign-in form state as BehaviorSubjects and performs the login. The activity pushes
 * text into emailSubject and passwordSubject. observeErrorMessages derives error text from them
 * and, as a side effect, updates validSubject, which gates the sign-in click. login raises
 * activationSubject as a loading flag, signs in with the current values, then takes the first
 * activation value from the store manager. Every subject starts with a default value, so readers
 * see a value before any input arrives.
 */
package com.welsato.newfigtreebible.ui._4_mypage;

import kotlin.jvm.internal.Intrinsics;

import android.arch.lifecycle.ViewModel;

import com.google.firebase.auth.FirebaseUser;
import com.welsato.newfigtreebible.persistence.plan.SubscriptionRepository;
import com.welsato.newfigtreebible.persistence.store.StoreActivationManager;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.List;

public final class SignInViewModel extends ViewModel {
    /**
     * Loading flag: true from the start of login until the activity sets it back to false.
     */
    private BehaviorSubject<Boolean> activationSubject;
    /**
     * Stays false until the joined, trimmed error text is exactly empty; the activity's click
     * filter reads it.
     */
    private final BehaviorSubject<Boolean> validSubject;
    private BehaviorSubject<String> emailSubject;
    private BehaviorSubject<String> passwordSubject;
    /**
     * Source of the login stream; login casts its items to FirebaseUser.
     */
    private final SubscriptionRepository userDao;
    /**
     * Supplies activationChanges, of which login takes only the first value.
     */
    private final StoreActivationManager storeItemDao;

    public final BehaviorSubject<Boolean> getActivationSubject() {
        return this.activationSubject;
    }

    public final BehaviorSubject<Boolean> getValidSubject() {
        return this.validSubject;
    }

    public final BehaviorSubject<String> getEmailSubject() {
        return this.emailSubject;
    }

    public final BehaviorSubject<String> getPasswordSubject() {
        return this.passwordSubject;
    }

    public final Observable<Boolean> login() {
        // Set before the login starts so the screen shows loading for the whole call; nothing here
        // resets it, and the activity does so on completion or error.
        this.activationSubject.onNext(true);
        String email = this.emailSubject.getValue();
        // Missing values fall back to "", so the repository always receives non-null strings.
        String emailValue = email == null ? "" : email;
        String password = this.passwordSubject.getValue();
        Observable result = this.userDao.login(emailValue, password == null ? "" : password).flatMap(new Function() {
            public final Observable toActivationChanges(FirebaseUser firebaseUser) {
                Intrinsics.checkParameterIsNotNull(firebaseUser, "it");
                // take(1) reduces the ongoing activation stream to a single value, so each
                // signed-in user yields one Boolean rather than an open-ended stream.
                return SignInViewModel.this.storeItemDao.activationChanges().take(1);
            }

            @Override
            public Object apply(Object o) {
                return toActivationChanges((FirebaseUser) o);
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(result, "userDao.login(email.valu…Dao.activationChanges() }");
        return result;
    }

    // Merges the email and password validation messages; an empty message marks the input as valid.
    public final Flowable<String> observeErrorMessages() {
        // Email drops duplicates before the length filter, then runs the format check, then maps
        // to text; password is length-filtered first, then duplicates are dropped. Example: email
        // "abcd" passes the length filter, fails the format check and yields the email error,
        // while password "abc" is filtered out. combineLatest therefore emits nothing until the
        // password reaches four characters.
        List messageStreams = kotlin.collections.CollectionsKt.arrayListOf(new Observable[]{this.emailSubject.distinctUntilChanged().filter(EmailLengthFilter.INSTANCE).map(EmailFormatMapper.INSTANCE).map(EmailErrorMapper.INSTANCE), this.passwordSubject.filter(PasswordLengthFilter.INSTANCE).distinctUntilChanged().map(PasswordErrorMapper.INSTANCE)});

        // MessageJoiner.instance combines the latest message from each stream. Trimming and
        // distinctUntilChanged then drop repeats, and LATEST backpressure keeps only the newest
        // text if the subscriber falls behind.
        Flowable<String> errorMessages = Observable.combineLatest(messageStreams, MessageJoiner.instance).map(Trimmer.INSTANCE).distinctUntilChanged().doOnNext(new io.reactivex.functions.Consumer<String>() {
            @Override
            public final void accept(String str) {
                // Valid becomes true only when the trimmed message is exactly empty, from
                // the latest messages of both fields joined.
                SignInViewModel.this.getValidSubject().onNext(Intrinsics.areEqual(str, ""));
            }
        }).toFlowable(io.reactivex.BackpressureStrategy.LATEST);

        Intrinsics.checkExpressionValueIsNotNull(errorMessages, "Observable\n             …kpressureStrategy.LATEST)");
        return errorMessages;
    }

    public SignInViewModel(SubscriptionRepository subscriptionRepository, StoreActivationManager storeActivationManager) {
        // A null argument throws at once through the Kotlin parameter checks.
        Intrinsics.checkParameterIsNotNull(subscriptionRepository, "userDao");
        Intrinsics.checkParameterIsNotNull(storeActivationManager, "storeItemDao");
        this.userDao = subscriptionRepository;
        this.storeItemDao = storeActivationManager;
        // Both flags start false, meaning not loading and not valid.
        BehaviorSubject<Boolean> activation = BehaviorSubject.createDefault(Boolean.valueOf(false));

        Intrinsics.checkExpressionValueIsNotNull(activation, "BehaviorSubject.createDefault(false)");
        this.activationSubject = activation;
        BehaviorSubject<Boolean> valid = BehaviorSubject.createDefault(Boolean.valueOf(false));
        Intrinsics.checkExpressionValueIsNotNull(valid, "BehaviorSubject.createDefault(false)");
        this.validSubject = valid;
        // The empty defaults are blocked by the length filters, so no error text appears at start.
        BehaviorSubject<String> email = BehaviorSubject.createDefault("");
        Intrinsics.checkExpressionValueIsNotNull(email, "BehaviorSubject.createDefault(\"\")");
        this.emailSubject = email;
        BehaviorSubject<String> password = BehaviorSubject.createDefault("");
        Intrinsics.checkExpressionValueIsNotNull(password, "BehaviorSubject.createDefault(\"\")");
        this.passwordSubject = password;
    }
}
