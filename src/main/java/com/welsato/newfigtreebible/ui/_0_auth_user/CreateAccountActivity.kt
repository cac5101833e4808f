/*
 * Runs a staged email sign-up or sign-in screen driven by a stage value held in the view model.
 * Each click of the single action button reads the email and password fields and acts on the
 * current stage. The click's result pushes the next stage into that value. A second subscription
 * redraws the password fields and the button label whenever the stage changes, so all screen
 * changes go through the stage value rather than the click handler touching the views directly.
 */
package com.welsato.newfigtreebible.ui._0_auth_user

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.welsato.newfigtreebible.AppResourceIds.ViewIds
import com.welsato.newfigtreebible.R
import com.welsato.newfigtreebible.DependencyProvider
import com.welsato.newfigtreebible.ui.BaseActivity
import com.welsato.newfigtreebible.ui.viewmodel.ViewModelFactory
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.BackpressureStrategy
import io.reactivex.disposables.CompositeDisposable

class CreateAccountActivity : BaseActivity() {
    private lateinit var viewModelFactory: ViewModelFactory
    private lateinit var viewModel: CreateAccountViewModel
    private val auth = FirebaseAuth.getInstance()
    private var disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_account)
        // The factory is built before the view model is requested because ViewModelProviders uses
        // it to create the view model. That view model is kept across configuration changes, so
        // the current stage survives a rotation.
        viewModelFactory = DependencyProvider.INSTANCE.createViewModelFactory(this@CreateAccountActivity)
        viewModel = ViewModelProviders.of(this, viewModelFactory)
                .get(CreateAccountViewModel::class.java)
    }

    override fun onStart() {
        super.onStart()
        // LATEST keeps only the newest undelivered stage if emissions outpace the subscriber, so
        // the screen always lands on the most recent stage.
        disposables.add(viewModel.stage.toFlowable(BackpressureStrategy.LATEST).subscribe { stage ->
            when (stage) {
                // The email field is never hidden in any stage; only the two password fields and
                // the button label change.
                CreateAccountStage.BEGIN -> {
                    findViewById<EditText>(ViewIds.registerPassword).visibility = View.GONE
                    findViewById<EditText>(ViewIds.verifyPassword).visibility = View.GONE
                    findViewById<Button>(ViewIds.actionButton).text = "계속하기"
                }
                CreateAccountStage.LOGIN -> {
                    findViewById<EditText>(ViewIds.registerPassword).visibility = View.VISIBLE
                    findViewById<EditText>(ViewIds.verifyPassword).visibility = View.GONE
                    findViewById<Button>(ViewIds.actionButton).text = "로그인"
                }
                CreateAccountStage.CREATE -> {
                    findViewById<EditText>(ViewIds.registerPassword).visibility = View.VISIBLE
                    findViewById<EditText>(ViewIds.verifyPassword).visibility = View.VISIBLE
                    findViewById<Button>(ViewIds.actionButton).text = "계정 만들기"
                }
                CreateAccountStage.COMPLETE -> {
                    findViewById<EditText>(ViewIds.registerPassword).visibility = View.GONE
                    findViewById<EditText>(ViewIds.verifyPassword).visibility = View.GONE
                    findViewById<Button>(ViewIds.actionButton).text = "완료!"
                }
                else -> { }
            }
        })

        // All three fields are read and trimmed on every click, even in stages that ignore some of
        // them.
        disposables.add(RxView.clicks(findViewById<Button>(ViewIds.actionButton)).subscribe {
            val email = findViewById<EditText>(ViewIds.registerEmail).text.toString().trim()
            val password = findViewById<EditText>(ViewIds.registerPassword).text.toString().trim()
            val verify = findViewById<EditText>(ViewIds.verifyPassword).text.toString().trim()

            // A null or unlisted stage, including COMPLETE, falls to the empty branch, so clicks
            // after completion do nothing.
            when (viewModel.stage.value) {
                CreateAccountStage.BEGIN -> {
                    // Probe with a deliberately wrong password to find out whether the account exists
                    auth.signInWithEmailAndPassword(email, "wrong password figtree bible").addOnFailureListener {
                        // A failure with no message becomes an empty string, which matches nothing
                        // and so leads to CREATE.
                        val message = it.message ?: ""

                        when {
                            // A failure message containing that phrase moves to LOGIN; any other
                            // failure, such as a network error, moves to CREATE. Only the failure
                            // listener is attached, so a probe that succeeds leaves the stage
                            // unchanged.
                            message.contains("invalid or the user does") -> viewModel.stage.onNext(CreateAccountStage.LOGIN)
                            else -> viewModel.stage.onNext(CreateAccountStage.CREATE)
                        }
                    }
                }
                CreateAccountStage.CREATE -> {
                    // On a mismatch the stage stays CREATE, so the user can correct the fields and
                    // click again.
                    if (password != verify) {
                        Toast.makeText(this@CreateAccountActivity, "비밀번호가 일치하지 않습니다.", Toast.LENGTH_LONG).show()
                    } else {
                        complete(auth.createUserWithEmailAndPassword(email, password))
                    }
                }
                CreateAccountStage.LOGIN -> complete(auth.signInWithEmailAndPassword(email, password))
                else -> { }
            }
        })
    }

    // Each start subscribes again, so the subscriptions of this start end with it.
    override fun onStop() {
        super.onStop()
        // clear() disposes the current subscriptions but leaves the container usable, so the next
        // onStart can add new ones.
        disposables.clear()
    }

    /** A sign-in or a new account that succeeds moves to COMPLETE; a failure shows its message. */
    private fun complete(task: Task<AuthResult>) {
        // COMPLETE reaches the stage subscription, which hides both password fields and relabels
        // the button.
        task.addOnSuccessListener { viewModel.stage.onNext(CreateAccountStage.COMPLETE) }
                .addOnFailureListener { Toast.makeText(this, it.message, Toast.LENGTH_LONG).show() }
    }
}
