package com.welsato.newfigtreebible.ui._4_mypage;

import kotlin.jvm.internal.Intrinsics;

import android.arch.lifecycle.p;
import android.arch.lifecycle.q;
import android.arch.lifecycle.r;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.c.a.c.c;
import com.welsato.newfigtreebible.AppResourceIds;
import com.welsato.newfigtreebible.DependencyProvider;
import com.welsato.newfigtreebible.R;
import com.welsato.newfigtreebible.ui.BaseActivity;
import com.welsato.newfigtreebible.ui.viewmodel.ViewModelFactory;

import io.d.b.b_2;
import io.d.d.d;
import io.d.d.e;
import io.d.d.h;
import io.d.g_2;

import java.util.HashMap;

/**
 * Sign-in screen: text edits feed the view model's subjects, and a gated click runs login and
 * closes the screen on success or failure.
 */
public final class SignInActivity extends BaseActivity {
    /**
     * Passed to finishActivity on success; callers launching this screen for a result are expected
     * to use the same code.
     */
    private static int requestCode = 1011;
    public static final Companion Companion = new Companion();

    private HashMap viewCache21;

    /**
     * Every subscription made in onStart is added here, so none outlive the screen unless this
     * container is cleared.
     */
    private final b_2 disposables = new b_2();
    public ViewModelFactory viewModelFactory;
    public SignInViewModel viewModel;

    // Looks up views by id once and keeps them for later calls.
    @Override
    public View findCachedView(int index) {
        // The cache is created lazily on first lookup.
        if (viewCache21 == null) {
            viewCache21 = new HashMap();
        }
        View view = (View) viewCache21.get(index);
        // A missing id stores null, so it is looked up again on every call.
        if (view == null) {
            view = findViewById(index);
            viewCache21.put(index, view);
        }
        return view;
    }

    public static final class Companion {
        public final int getRequestCode() {
            return SignInActivity.requestCode;
        }

        private Companion() {
        }
    }

    public final SignInViewModel getViewModel() {
        SignInViewModel signInViewModel = this.viewModel;
        if (signInViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        return signInViewModel;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_signin);
        // The factory must be set before the provider call below, which needs it to build the view
        // model.
        this.viewModelFactory = DependencyProvider.INSTANCE.provideViewModelFactory((Context) this);
        SignInActivity signInActivity = this;
        ViewModelFactory viewModelFactory = this.viewModelFactory;
        if (viewModelFactory == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory");
        }
        // Going through the lifecycle provider keeps one view model per activity, so the subjects'
        // last values survive recreation.
        p provided = r.a(signInActivity, (q.b_2) viewModelFactory).a(SignInViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(provided, "ViewModelProviders.of(th…nInViewModel::class.java)");
        this.viewModel = (SignInViewModel) provided;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each text change pushes the full current email text into the view model, so its subject
        // always holds the latest input.
        disposables.a(com.c.a.c.b_2.a((EditText) findCachedView(AppResourceIds.Id.signinEmail)).b((d) new d<c>() {
            @Override
            public final void a(c event) {
                io.d.i.a_2<String> emailSubject = SignInActivity.this.getViewModel().getEmailSubject();
                TextView view = event.a();
                Intrinsics.checkExpressionValueIsNotNull(view, "it.view()");
                emailSubject.a_(view.getText().toString());
            }
        }));
        disposables.a(com.c.a.c.b_2.a((EditText) findCachedView(AppResourceIds.Id.signinPassword)).b((d) new d<c>() {
            @Override
            public final void a(c event) {
                io.d.i.a_2<String> passwordSubject = SignInActivity.this.getViewModel().getPasswordSubject();
                TextView view = event.a();
                Intrinsics.checkExpressionValueIsNotNull(view, "it.view()");
                passwordSubject.a_(view.getText().toString());
            }
        }));
        b_2 composite = this.disposables;
        SignInViewModel signInViewModel = this.viewModel;
        if (signInViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        // An empty message clears the error label; the same stream also updates the valid flag the
        // click gate reads.
        composite.a(signInViewModel.observeErrorMessages().b((d) new d<String>() {
            @Override
            public final void a(String message) {
                TextView view = (TextView) SignInActivity.this.findCachedView(AppResourceIds.Id.signInErrorMessage);
                Intrinsics.checkExpressionValueIsNotNull(view, "signInErrorMessage");
                view.setText((CharSequence) message);
            }
        }));
        // Sign-in clicks pass only when both fields have at least 6 characters and the input is valid.
        this.disposables.a(com.c.a.b.a_2.a((Button) findCachedView(AppResourceIds.Id.signIn))
                .a((h) new h<Object>() {
                    @Override
                    public final boolean a(Object it) {
                        // Rejects a null click item before any field is read.
                        Intrinsics.checkParameterIsNotNull(it, "it");
                        EditText emailText = (EditText) SignInActivity.this.findCachedView(AppResourceIds.Id.signinEmail);
                        Intrinsics.checkExpressionValueIsNotNull(emailText, "signinEmail");
                        Editable email = emailText.getText();
                        Intrinsics.checkExpressionValueIsNotNull(email, "signinEmail.text");
                        // Five characters fail, six pass; the same limit applies to the password
                        // below.
                        if (((CharSequence) email).length() >= 6) {
                            EditText passwordText = (EditText) SignInActivity.this.findCachedView(AppResourceIds.Id.signinPassword);
                            Intrinsics.checkExpressionValueIsNotNull(passwordText, "signinPassword");
                            Editable password = passwordText.getText();
                            Intrinsics.checkExpressionValueIsNotNull(password, "signinPassword.text");
                            if (((CharSequence) password).length() >= 6) {
                                return true;
                            }
                        }
                        return false;
                    }
                })
                .a((h) new h<Object>() {
                    @Override
                    public final boolean a(Object it) {
                        Intrinsics.checkParameterIsNotNull(it, "it");
                        // Reads the last value without subscribing; a missing value counts as
                        // invalid.
                        Boolean valid = (Boolean) SignInActivity.this.getViewModel().getValidSubject().g();
                        return valid != null ? valid.booleanValue() : false;
                    }
                })
                .b((e) new e() {
                    public final g_2 signIn(Object it) {
                        Intrinsics.checkParameterIsNotNull(it, "it");
                        // Login sets the activation flag to true first, which shows the progress
                        // bar and disables the fields.
                        return SignInActivity.this.getViewModel().login();
                    }

                    @Override
                    public Object apply(Object o) {
                        return signIn(o);
                    }
                })
                .a((d) new d<Boolean>() {
                    @Override
                    public final void a(Boolean activated) {
                        // The result may arrive off the main thread, so toasts and finishing are
                        // posted to the UI thread.
                        SignInActivity.this.runOnUiThread((Runnable) new Runnable() {
                            @Override
                            public final void run() {
                                Toast.makeText((Context) SignInActivity.this, (CharSequence) "완료되었습니다.", 0).show();
                                // Resetting the flag hides the progress bar and re-enables the
                                // fields before the screen closes.
                                SignInActivity.this.getViewModel().getActivationSubject().a_(false);
                                SignInActivity.this.finishActivity(SignInActivity.Companion.getRequestCode());
                                SignInActivity.this.finish();
                            }
                        });
                    }
                }, (d) new d<Throwable>() {
                    @Override
                    public final void a(final Throwable error) {
                        // On failure the error text is shown and the screen still closes rather
                        // than letting the user retry.
                        SignInActivity.this.runOnUiThread((Runnable) new Runnable() {
                            @Override
                            public final void run() {
                                Context context = (Context) SignInActivity.this;
                                Throwable failure = error;
                                Intrinsics.checkExpressionValueIsNotNull(failure, "it");
                                Toast.makeText(context, (CharSequence) failure.getLocalizedMessage(), 0).show();
                                SignInActivity.this.getViewModel().getActivationSubject().a_(false);
                                SignInActivity.this.finish();
                            }
                        });
                    }
                }));
        b_2 composite2 = this.disposables;
        SignInViewModel signInViewModel2 = this.viewModel;
        if (signInViewModel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        // The subject starts at false, so the progress bar is hidden on first subscribe.
        composite2.a(signInViewModel2.getActivationSubject().b((d) new d<Boolean>() {
            @Override
            public final void a(Boolean loading) {
                ProgressBar bar = (ProgressBar) SignInActivity.this.findCachedView(AppResourceIds.Id.signInProgress);
                Intrinsics.checkExpressionValueIsNotNull(bar, "signInProgress");
                Intrinsics.checkExpressionValueIsNotNull(loading, "it");
                // 0 is VISIBLE and 8 is GONE, so no layout space stays reserved while idle.
                bar.setVisibility(loading.booleanValue() ? 0 : 8);
                EditText emailText = (EditText) SignInActivity.this.findCachedView(AppResourceIds.Id.signinEmail);
                Intrinsics.checkExpressionValueIsNotNull(emailText, "signinEmail");
                emailText.setEnabled(!loading);
                EditText passwordText = (EditText) SignInActivity.this.findCachedView(AppResourceIds.Id.signinPassword);
                Intrinsics.checkExpressionValueIsNotNull(passwordText, "signinPassword");
                passwordText.setEnabled(!loading);
            }
        }));
    }
}
