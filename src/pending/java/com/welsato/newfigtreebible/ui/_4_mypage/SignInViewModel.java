package com.welsato.newfigtreebible.ui._4_mypage;

import kotlin.jvm.internal.Intrinsics;

import android.arch.lifecycle.p;

import com.google.firebase.auth.FirebaseUser;
import com.welsato.newfigtreebible.persistence.plan.SubscriptionRepository;
import com.welsato.newfigtreebible.persistence.store.StoreActivationManager;

import io.d.c_2;
import io.d.d.e;
import io.d.d.h;
import io.d.g_2;
import io.d.i.a_2;

import java.util.Collection;
import java.util.List;

/**
 * Holds the form state as behavior subjects so the activity can both push values and read the
 * latest one synchronously.
 */
public final class SignInViewModel extends p {
    private a_2<Boolean> activationSubject;
    private final a_2<Boolean> validSubject;
    private a_2<String> emailSubject;
    private a_2<String> passwordSubject;
    private final SubscriptionRepository userDao;
    private final StoreActivationManager storeItemDao;

    public final a_2<Boolean> getActivationSubject() {
        return this.activationSubject;
    }

    public final a_2<Boolean> getValidSubject() {
        return this.validSubject;
    }

    public final a_2<String> getEmailSubject() {
        return this.emailSubject;
    }

    public final a_2<String> getPasswordSubject() {
        return this.passwordSubject;
    }

    /**
     * Missing email or password values become empty strings before the repository call.
     */
    public final g_2<Boolean> login() {
        this.activationSubject.a_(true);
        SubscriptionRepository subscriptionRepository = this.userDao;
        String email = this.emailSubject.g();
        String emailValue = email == null ? "" : email;
        String password = this.passwordSubject.g();
        // After sign-in succeeds, the result follows the store's activation changes instead of the
        // user object.
        g_2 result = subscriptionRepository.login(emailValue, password == null ? "" : password).b((e) new e() {
            public final g_2 toActivationChanges(FirebaseUser firebaseUser) {
                Intrinsics.checkParameterIsNotNull(firebaseUser, "it");
                return SignInViewModel.this.storeItemDao.activationChanges();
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
    public final c_2<String> observeErrorMessages() {
        // Email emits only on change and above 3 characters, then maps to format errors; password
        // is filtered first and then deduplicated.
        List list = a.a.h.d(new g_2[]{this.emailSubject.e().a((h) EmailLengthFilter.INSTANCE).c((e) EmailFormatMapper.INSTANCE).c((e) EmailErrorMapper.INSTANCE), this.passwordSubject.a((h) PasswordLengthFilter.INSTANCE).e().c((e) PasswordErrorMapper.INSTANCE)});

        Collection collection = list;

        // Messages are trimmed, so the leading newline of an error does not prevent comparison
        // with empty.
        c_2<String> errorMessages = g_2.c((Iterable) collection).c((e) Trimmer.INSTANCE).e().a((io.d.d.d) new io.d.d.d<String>() {
            @Override
            public final void a(String str) {
                // Valid becomes true only when the trimmed message is exactly empty, from
                // whichever field emitted last.
                SignInViewModel.this.getValidSubject().a_((Boolean) Boolean.valueOf(Intrinsics.areEqual((Object) str, (Object) "")));
            }
        }).a(io.d.a_2.LATEST);

        Intrinsics.checkExpressionValueIsNotNull(errorMessages, "Observable\n             …kpressureStrategy.LATEST)");
        return errorMessages;
    }

    public SignInViewModel(SubscriptionRepository subscriptionRepository, StoreActivationManager storeActivationManager) {
        Intrinsics.checkParameterIsNotNull(subscriptionRepository, "userDao");
        Intrinsics.checkParameterIsNotNull(storeActivationManager, "storeItemDao");
        this.userDao = subscriptionRepository;
        this.storeItemDao = storeActivationManager;
        // All subjects get defaults, so reads by the activity never see null before the first
        // edit.
        a_2<Boolean> b = a_2.b(Boolean.valueOf(false));

        Intrinsics.checkExpressionValueIsNotNull(b, "BehaviorSubject.createDefault(false)");
        this.activationSubject = b;
        a_2<Boolean> b2 = a_2.b(Boolean.valueOf(false));
        Intrinsics.checkExpressionValueIsNotNull(b2, "BehaviorSubject.createDefault(false)");
        this.validSubject = b2;
        a_2<String> b3 = a_2.b("");
        Intrinsics.checkExpressionValueIsNotNull(b3, "BehaviorSubject.createDefault(\"\")");
        this.emailSubject = b3;
        a_2<String> b4 = a_2.b("");
        Intrinsics.checkExpressionValueIsNotNull(b4, "BehaviorSubject.createDefault(\"\")");
        this.passwordSubject = b4;
    }
}
