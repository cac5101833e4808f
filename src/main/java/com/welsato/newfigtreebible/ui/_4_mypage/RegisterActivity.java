/*
 * Connects the sign-up layout to RegisterViewModel through RxBinding streams. Every subscription
 * is made in onStart and collected in one CompositeDisposable that onStop clears. So the text
 * bindings, message display, progress state and register clicks are live only while the screen is
 * visible. Field texts flow into the view model's three subjects, and validateInputs returns one
 * message string. A click becomes a register call only if the validity subject holds true at that
 * moment.
 */
package com.welsato.newfigtreebible.ui._4_mypage;

import kotlin.jvm.internal.Intrinsics;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseUser;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent;
import com.welsato.newfigtreebible.AppResourceIds;
import com.welsato.newfigtreebible.DependencyProvider;
import com.welsato.newfigtreebible.R;
import com.welsato.newfigtreebible.ui.BaseActivity;
import com.welsato.newfigtreebible.ui.viewmodel.ViewModelFactory;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Sign-up screen: the three fields feed RegisterViewModel, its messages show under them, and a
 * click on a valid form creates the account and closes the screen.
 */
public final class RegisterActivity extends BaseActivity {
    /**
     * Not final, but only read, through Companion.getRequestCode.
     */
    private static int requestCode = 1012;
    /**
     * Mirrors a Kotlin companion object, so callers write
     * RegisterActivity.Companion.getRequestCode().
     */
    public static final Companion Companion = new Companion();

    private final CompositeDisposable disposables = new CompositeDisposable();
    public ViewModelFactory viewModelFactory;
    public RegisterViewModel viewModel;

    public static final class Companion {
        public final int getRequestCode() {
            return RegisterActivity.requestCode;
        }

        private Companion() {
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_register);
        this.viewModelFactory = DependencyProvider.INSTANCE.createViewModelFactory(this);
        this.viewModel = ViewModelProviders.of(this, viewModelFactory).get(RegisterViewModel.class);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each binding subscribes at once. RxBinding's text change stream emits the current text
        // first, so each subject gets a value as soon as the screen starts.
        bindInput(AppResourceIds.ViewIds.registerEmail, viewModel.getIdInput());
        bindInput(AppResourceIds.ViewIds.registerPassword, viewModel.getPasswordInput());
        bindInput(AppResourceIds.ViewIds.registerPasswordRepeat, viewModel.getConfirmPasswordInput());
        // The whole message string replaces the error text each time, so an empty message clears
        // it.
        disposables.add(viewModel.validateInputs().subscribe(new Consumer<String>() {
            @Override
            public final void accept(String message) {
                ((TextView) findCachedView(AppResourceIds.ViewIds.errorMessage)).setText(message);
            }
        }));
        disposables.add(viewModel.getRegistering().subscribe(new Consumer<Boolean>() {
            @Override
            public final void accept(Boolean registering) {
                // While registering is true the progress shows and the three fields cannot be
                // edited. false hides the progress and unlocks them.
                findCachedView(AppResourceIds.ViewIds.registerProgress).setVisibility(registering ? View.VISIBLE : View.GONE);
                findCachedView(AppResourceIds.ViewIds.registerEmail).setEnabled(!registering);
                findCachedView(AppResourceIds.ViewIds.registerPassword).setEnabled(!registering);
                findCachedView(AppResourceIds.ViewIds.registerPasswordRepeat).setEnabled(!registering);
            }
        }));
        // Only a click on a form without messages registers.
        disposables.add(RxView.clicks(findCachedView(AppResourceIds.ViewIds.register))
                .filter(new Predicate<Object>() {
                    @Override
                    public final boolean test(Object it) {
                        // Validity is read at click time, and a subject with no value yet counts
                        // as invalid.
                        Boolean valid = viewModel.getValidity().getValue();
                        return valid != null ? valid.booleanValue() : false;
                    }
                })
                .flatMap(new Function<Object, Observable<FirebaseUser>>() {
                    @Override
                    public Observable<FirebaseUser> apply(Object it) {
                        // Each click that passes the filter starts one register call, and its user
                        // or error goes on to the two consumers below.
                        return viewModel.register();
                    }
                })
                .subscribe(new Consumer<FirebaseUser>() {
                    @Override
                    public final void accept(FirebaseUser user) {
                        // The register result may come off the main thread, so the toast and
                        // finish are posted to it.
                        RegisterActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                Toast.makeText(RegisterActivity.this, "완료되었습니다.", Toast.LENGTH_SHORT).show();
                                // registering is set back to false before finish, so the progress
                                // and field state are reset in the view model too.
                                viewModel.getRegistering().onNext(false);
                                finish();
                            }
                        });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(final Throwable error) {
                        Intrinsics.checkExpressionValueIsNotNull(error, "it");
                        RegisterActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                // The error's localized message is shown as it is.
                                Toast.makeText(RegisterActivity.this, error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                                viewModel.getRegistering().onNext(false);
                                finish();
                            }
                        });
                    }
                }));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disposing everything, the text bindings included, lets the next onStart bind again
        // without doubling any subscription.
        disposables.clear();
    }

    // Each text change pushes the field's whole text into its subject.
    private void bindInput(int id, final BehaviorSubject<String> input) {
        disposables.add(RxTextView.textChangeEvents((EditText) findCachedView(id)).subscribe(new Consumer<TextViewTextChangeEvent>() {
            @Override
            public final void accept(TextViewTextChangeEvent event) {
                // Reads the field itself at handling time and pushes its full text, not just the
                // changed part.
                input.onNext(event.view().getText().toString());
            }
        }));
    }
}
