/*
 * Lets the user choose which Bible versions to use and returns their names to the launching
 * screen. The incoming selection arrives as enum names in the intent. onCreate builds the view
 * model and an adapter whose click handler toggles a version that is ready, or offers to download
 * one that is not. onStart loads the available versions, trims the selection to them and wires the
 * change button to return the result. onStop drops every subscription and cancels any download, so
 * each return to the screen re-subscribes in onStart.
 */
package com.welsato.newfigtreebible.ui._1_bible_set_versions

import android.arch.lifecycle.ViewModelProviders
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import com.welsato.newfigtreebible.AppResourceIds
import com.welsato.newfigtreebible.DependencyProvider
import com.welsato.newfigtreebible.R
import com.welsato.newfigtreebible.persistence.location.BibleVersion
import com.welsato.newfigtreebible.persistence.location.VersionNames
import com.welsato.newfigtreebible.ui.BaseActivity
import com.welsato.newfigtreebible.ui.viewmodel.ViewModelFactory
import com.welsato.newfigtreebible.ui._1_bible_set_versions.adapter.VersionListAdapter

import io.reactivex.disposables.CompositeDisposable

class SetVersionsActivity : BaseActivity() {

    private lateinit var viewModelFactory: ViewModelFactory
    private lateinit var viewModel: SetVersionsViewModel
    private lateinit var versionAdapter: VersionListAdapter
    private lateinit var versionLayoutManager: LinearLayoutManager

    /**
     * Holds the download, version-list and button subscriptions; clear() in onStop disposes them
     * but keeps the container reusable for the next onStart.
     */
    private val disposables = CompositeDisposable()
    /**
     * Starts as the caller's selection and is narrowed to the available versions in onStart;
     * returnSelectedVersions falls back to it when the adapter has nothing selected.
     */
    private var versions = arrayOf<BibleVersion>()
    /**
     * Defaults to true when the caller omits the extra; it decides the result code 3 or 4.
     */
    private var fromPrimary = true

    /**
     * Lets the dialog's cancel button just dismiss the dialog, with no other effect.
     */
    private object NoOpClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialogInterface: DialogInterface, i: Int) = Unit
    }

    /**
     * Sends back the adapter's selection as version names, or the remembered versions if nothing
     * is selected. For example, the caller passes [A, B], only A is available and the user
     * deselects everything: A's name is returned.
     */
    private fun returnSelectedVersions() {
        // The result code tells the caller whether the primary or the secondary versions were chosen.
        val resultCode = if (fromPrimary) 3 else 4

        val intent = Intent()
                .putExtra("versionsString", (
                        if (versionAdapter.getSelectedVersions().isEmpty()) versions
                        else versionAdapter.getSelectedVersions())
                        .map { VersionNames.versionName(it) }.toTypedArray())
                .apply { setResult(resultCode, this) }

        // setResult has already run in the apply block above, so finishing delivers this intent to
        // the caller.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_set_versions)

        viewModelFactory = DependencyProvider
                .INSTANCE.createViewModelFactory(this)

        viewModel =
                ViewModelProviders.of(this, viewModelFactory)
                        .get(SetVersionsViewModel::class.java)

        // Taps are ignored while loading is true; a null loading state counts as not loading here.
        versionAdapter = VersionListAdapter(emptyArray(), emptyArray(), this) { version ->

            if (viewModel.getLoadingState().value != true) {

                // Only versions whose data is ready can be toggled directly; others go through the
                // download dialog.
                if (viewModel.isVersionReady(version)) {

                    versionAdapter.toggleSelection(version)
                    versionAdapter.notifyDataSetChanged()

                    // 데이터 다운로드한다.
                } else {

                    // The positive button subscribes to the download on the computation scheduler.
                    // Each emitted message updates a progress overlay, an error hides it and shows
                    // a toast, and completion hides it and selects the version. Every callback
                    // uses runOnUiThread because nothing here moves delivery back to the main
                    // thread.
                    val alert = AlertDialog.Builder(this)
                            .setTitle("성경 데이터 다운로드")
                            .setMessage("고용량의 데이터를 다운로드 합니다.\nLTE 데이터 사용 시 통신사에서 요금이 발생할 수 있습니다.")
                            .setPositiveButton("다운로드 하기") { _, _ ->

                                disposables.add(
                                        viewModel.downloadVersion(version)
                                                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                                                .toFlowable(io.reactivex.BackpressureStrategy.LATEST)
                                                .subscribe({ message ->

                                                    runOnUiThread {

                                                        // Each progress message re-shows the overlay views;
                                                        // setting VISIBLE again is harmless, so the first
                                                        // message is what actually reveals them.
                                                        findViewById<ProgressBar>(AppResourceIds.ViewIds.downloadProgress).visibility = View.VISIBLE
                                                        findViewById<TextView>(AppResourceIds.ViewIds.downloadProgressMessage).visibility = View.VISIBLE
                                                        findViewById<View>(AppResourceIds.ViewIds.downloadProgressMask)
                                                                .visibility = View.VISIBLE
                                                        findViewById<TextView>(AppResourceIds.ViewIds.downloadProgressMessage)
                                                                .text = "$message\n화면을 종료하시면 작업이 취소됩니다"
                                                    }

                                                },
                                                        { error ->

                                                            runOnUiThread {

                                                                // On failure the overlay is hidden and the error
                                                                // text is toasted; the selection is left unchanged.
                                                                findViewById<ProgressBar>(AppResourceIds.ViewIds.downloadProgress).visibility = View.GONE
                                                                findViewById<TextView>(AppResourceIds.ViewIds.downloadProgressMessage).visibility = View.GONE
                                                                findViewById<View>(AppResourceIds.ViewIds.downloadProgressMask)
                                                                        .visibility = View.GONE

                                                                Toast.makeText(this@SetVersionsActivity,
                                                                        error.localizedMessage,
                                                                        Toast.LENGTH_SHORT)
                                                                        .show()
                                                            }
                                                        },
                                                        {

                                                            runOnUiThread {

                                                                findViewById<ProgressBar>(AppResourceIds.ViewIds.downloadProgress).visibility = View.GONE
                                                                findViewById<TextView>(AppResourceIds.ViewIds.downloadProgressMessage).visibility = View.GONE
                                                                findViewById<View>(AppResourceIds.ViewIds.downloadProgressMask)
                                                                        .visibility = View.GONE
                                                                // The message is cleared so that a later download
                                                                // does not briefly show the previous text.
                                                                findViewById<TextView>(AppResourceIds.ViewIds.downloadProgressMessage)
                                                                        .text = ""

                                                                Toast.makeText(this@SetVersionsActivity,
                                                                        "다운로드 완료!",
                                                                        Toast.LENGTH_SHORT)
                                                                        .show()

                                                                // Toggles the downloaded version's selection, so a
                                                                // fetched version is selected without a second tap.
                                                                versionAdapter.toggleSelection(version)
                                                                versionAdapter.notifyDataSetChanged()
                                                            }
                                                        }))
                            }

                            .setNegativeButton("취소", NoOpClickListener)

                            .show()

                    // Button colours are set only after show(), since the dialog's buttons are
                    // created when it is shown.
                    alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK)
                    alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK)
                    alert.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(Color.BLACK)
                }
            } else Unit
        }

        versionLayoutManager = LinearLayoutManager(this)

        // Each string must be the name of a BibleVersion constant, because valueOf throws for any
        // other name.
        versions = intent.getStringArrayExtra("versionsString")
                .map { BibleVersion.valueOf(it) }.toTypedArray()

        fromPrimary = intent.getBooleanExtra("fromPrimary", true)

        // The selection is applied before any items exist; the item list itself arrives in
        // onStart.
        versionAdapter.setSelectedVersions(versions)
        findViewById<RecyclerView>(AppResourceIds.ViewIds.availableVersions)
                .apply { adapter = versionAdapter }
        findViewById<RecyclerView>(AppResourceIds.ViewIds.availableVersions)
                .apply { layoutManager = versionLayoutManager }
    }

    /**
     * Runs on every return to the screen. It reloads the versions and rebuilds the subscriptions
     * that onStop cleared.
     */
    override fun onStart() {

        super.onStart()

        viewModel.loadVersions()

        // Each emission narrows the selection to what is available, e.g. selection [A, B, C] with
        // available [A, C] becomes [A, C]. It then refreshes the adapter's selection and items
        // together.
        disposables.add(viewModel.getVersions()
                .toFlowable(io.reactivex.BackpressureStrategy.LATEST)
                .subscribe { available ->

                    versions = versions.filter { available.contains(it) }.toTypedArray()

                    versionAdapter.setSelectedVersions(versions)
                    versionAdapter.setItems(available)
                    versionAdapter.notifyDataSetChanged()
                })

        // Clicks pass only when loading is exactly false. Unlike the item click handler, a null
        // loading state blocks the button.
        disposables.add(
                com.jakewharton.rxbinding2.view.RxView.clicks(findViewById<Button>(AppResourceIds.ViewIds.changeVersion))
                        .filter { viewModel.getLoadingState().value == false }
                        .subscribe { returnSelectedVersions() })
    }

    /**
     * Clearing disposes the download subscription, and cancelDownload is also called on the view
     * model, so leaving the screen stops any download in progress.
     */
    override fun onStop() {

        super.onStop()
        disposables.clear()
        viewModel.cancelDownload()
    }
}
