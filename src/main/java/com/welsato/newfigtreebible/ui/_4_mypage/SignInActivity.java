/*
 * Runs the sign-in screen by wiring its views to SignInViewModel through RxJava streams. onCreate
 * obtains the view model. Each onStart pushes the email and password text into the view model's
 * subjects, shows the merged error text, and reflects the loading flag on the form. A sign-in
 * click runs login only after a length check and a validity check pass, and both success and
 * failure reset the loading flag and close the screen. Every subscription goes into one
 * CompositeDisposable that onStop clears.
 */
package com.welsato.newfigtreebible.ui._4_mypage;

import kotlin.jvm.internal.Intrinsics;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent;
import com.welsato.newfigtreebible.AppResourceIds;
import com.welsato.newfigtreebible.DependencyProvider;
import com.welsato.newfigtreebible.R;
import com.welsato.newfigtreebible.ui.BaseActivity;
import com.welsato.newfigtreebible.ui.viewmodel.ViewModelFactory;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;

import java.util.HashMap;

public final class SignInActivity extends BaseActivity {
    /**
     * Returned by Companion.getRequestCode and passed to finishActivity after a successful
     * sign-in.
     */
    private static int requestCode = 1011;
    public static final Companion Companion = new Companion();

    /**
     * Maps a view id to the View found for it, created on first use and filled by findCachedView.
     */
    private HashMap viewCache;

    /**
     * Collects the subscriptions made in onStart so that onStop can dispose them with one call.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    public ViewModelFactory viewModelFactory;
    /**
     * Assigned in onCreate; read it through getViewModel, which throws if it is still unset.
     */
    public SignInViewModel viewModel;

    // Looks up views by id once and keeps them for later calls.
    @Override
    public View findCachedView(int index) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(index);
        // findViewById may return null, and that null is stored as well; a later get still returns
        // null, so the id is looked up again on the next call.
        if (view == null) {
            view = findViewById(index);
            viewCache.put(index, view);
        }
        return view;
    }

    /**
     * Holds the accessor for requestCode; the private constructor leaves the Companion field as
     * the only instance.
     */
    public static final class Companion {
        public final int getRequestCode() {
            return SignInActivity.requestCode;
        }

        private Companion() {
        }
    }

    public final SignInViewModel getViewModel() {
        SignInViewModel signInViewModel = this.viewModel;
        // Reaching this before onCreate assigns viewModel throws Kotlin's
        // UninitializedPropertyAccessException instead of returning null.
        if (signInViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        return signInViewModel;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_signin);
        // The factory must exist before ViewModelProviders is asked, because the provider uses it
        // to construct SignInViewModel.
        this.viewModelFactory = DependencyProvider.INSTANCE.createViewModelFactory(this);
        // ViewModelProviders returns the same instance across configuration changes, so the
        // subjects keep their values when the activity is recreated.
        this.viewModel = ViewModelProviders.of(this, viewModelFactory).get(SignInViewModel.class);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // RxBinding emits the current text on subscription and then each change, so emailSubject
        // is refreshed with whatever the field holds at every start.
        disposables.add(com.jakewharton.rxbinding2.widget.RxTextView.textChangeEvents((EditText) findCachedView(AppResourceIds.ViewIds.signinEmail)).subscribe(new Consumer<TextViewTextChangeEvent>() {
            @Override
            public final void accept(TextViewTextChangeEvent event) {
                io.reactivex.subjects.BehaviorSubject<String> emailSubject = SignInActivity.this.getViewModel().getEmailSubject();
                TextView view = event.view();
                Intrinsics.checkExpressionValueIsNotNull(view, "it.view()");
                emailSubject.onNext(view.getText().toString());
            }
        }));
        // The same bridge feeds the password field into passwordSubject.
        disposables.add(com.jakewharton.rxbinding2.widget.RxTextView.textChangeEvents((EditText) findCachedView(AppResourceIds.ViewIds.signinPassword)).subscribe(new Consumer<TextViewTextChangeEvent>() {
            @Override
            public final void accept(TextViewTextChangeEvent event) {
                io.reactivex.subjects.BehaviorSubject<String> passwordSubject = SignInActivity.this.getViewModel().getPasswordSubject();
                TextView view = event.view();
                Intrinsics.checkExpressionValueIsNotNull(view, "it.view()");
                passwordSubject.onNext(view.getText().toString());
            }
        }));
        // Subscribing here also runs the view model's doOnNext, which keeps validSubject updated;
        // the second click filter below reads that value.
        disposables.add(getViewModel().observeErrorMessages().subscribe(new Consumer<String>() {
            @Override
            public final void accept(String message) {
                TextView view = (TextView) SignInActivity.this.findCachedView(AppResourceIds.ViewIds.signInErrorMessage);
                Intrinsics.checkExpressionValueIsNotNull(view, "signInErrorMessage");
                // An empty message clears the error label.
                view.setText(message);
            }
        }));
        // Sign-in clicks pass only when both fields have at least 6 characters and the input is valid.
        this.disposables.add(com.jakewharton.rxbinding2.view.RxView.clicks(findCachedView(AppResourceIds.ViewIds.signIn))
                .filter(new Predicate<Object>() {
                    @Override
                    public final boolean test(Object it) {
                        Intrinsics.checkParameterIsNotNull(it, "it");
                        EditText emailText = (EditText) SignInActivity.this.findCachedView(AppResourceIds.ViewIds.signinEmail);
                        Intrinsics.checkExpressionValueIsNotNull(emailText, "signinEmail");
                        Editable email = emailText.getText();
                        Intrinsics.checkExpressionValueIsNotNull(email, "signinEmail.text");
                        if (email.length() >= 6) {
                            EditText passwordText = (EditText) SignInActivity.this.findCachedView(AppResourceIds.ViewIds.signinPassword);
                            Intrinsics.checkExpressionValueIsNotNull(passwordText, "signinPassword");
                            Editable password = passwordText.getText();
                            Intrinsics.checkExpressionValueIsNotNull(password, "signinPassword.text");
                            if (password.length() >= 6) {
                                return true;
                            }
                        }
                        return false;
                    }
                })
                .filter(new Predicate<Object>() {
                    @Override
                    public final boolean test(Object it) {
                        Intrinsics.checkParameterIsNotNull(it, "it");
                        // Reads the latest validity without subscribing; a null value counts as
                        // invalid, although the subject starts at false.
                        Boolean valid = SignInActivity.this.getViewModel().getValidSubject().getValue();
                        return valid != null ? valid.booleanValue() : false;
                    }
                })
                .flatMap(new Function() {
                    public final Observable signIn(Object it) {
                        Intrinsics.checkParameterIsNotNull(it, "it");
                        return SignInActivity.this.getViewModel().login();
                    }

                    @Override
                    public Object apply(Object o) {
                        return signIn(o);
                    }
                })
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public final void accept(Boolean activated) {
                        // runOnUiThread keeps the toast and the view changes on the main thread,
                        // whichever thread emitted the login result.
                        SignInActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                Toast.makeText(SignInActivity.this, "완료되었습니다.", Toast.LENGTH_SHORT).show();
                                // Dropping the loading flag hides the progress bar and re-enables
                                // the fields through the activation subscription below.
                                SignInActivity.this.getViewModel().getActivationSubject().onNext(false);
                                // finishActivity closes an activity that was started with this
                                // request code; finish then closes this screen itself.
                                SignInActivity.this.finishActivity(SignInActivity.Companion.getRequestCode());
                                SignInActivity.this.finish();
                            }
                        });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(final Throwable error) {
                        // An error ends this click chain for the rest of this start; the handler
                        // still shows the error's localized text, resets loading and closes the
                        // screen.
                        SignInActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                Intrinsics.checkExpressionValueIsNotNull(error, "it");
                                Toast.makeText(SignInActivity.this, error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                                SignInActivity.this.getViewModel().getActivationSubject().onNext(false);
                                SignInActivity.this.finish();
                            }
                        });
                    }
                }));
        // activationSubject is a BehaviorSubject that starts at false, so this runs at once on
        // subscribe and puts the form into its idle state.
        disposables.add(getViewModel().getActivationSubject().subscribe(new Consumer<Boolean>() {
            @Override
            public final void accept(Boolean loading) {
                ProgressBar bar = (ProgressBar) SignInActivity.this.findCachedView(AppResourceIds.ViewIds.signInProgress);
                Intrinsics.checkExpressionValueIsNotNull(bar, "signInProgress");
                Intrinsics.checkExpressionValueIsNotNull(loading, "it");
                // GONE rather than INVISIBLE, so no layout space stays reserved while idle.
                bar.setVisibility(loading.booleanValue() ? View.VISIBLE : View.GONE);
                EditText emailText = (EditText) SignInActivity.this.findCachedView(AppResourceIds.ViewIds.signinEmail);
                Intrinsics.checkExpressionValueIsNotNull(emailText, "signinEmail");
                // Both fields stay disabled while loading and are re-enabled only when the flag
                // returns to false.
                emailText.setEnabled(!loading);
                EditText passwordText = (EditText) SignInActivity.this.findCachedView(AppResourceIds.ViewIds.signinPassword);
                Intrinsics.checkExpressionValueIsNotNull(passwordText, "signinPassword");
                passwordText.setEnabled(!loading);
            }
        }));
    }

    // Every start subscribes again, so the subscriptions of this start end with it.
    @Override
    protected void onStop() {
        super.onStop();
        disposables.clear();
    }
}
