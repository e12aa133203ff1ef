/*
 * Runs Play's flexible in-app update for an activity and holds the follow-up back until the app is
 * in the foreground with no player content. checkUpdate asks a fresh manager for update info.
 * onAppUpdateInfo then either records an update that is already downloaded or starts the flexible
 * flow with the install listener registered. Both paths set downloadedState, which a collector
 * started by the first checkUpdate combines with foreground and player state before it calls the
 * stored callback on the main thread. The manager lives in the companion, so completeUpdate acts
 * on whichever one the latest check stored.
 */
package com.talnemex.common.api

import android.app.Activity
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.talnemex.connectivity.ForegroundTracker
import com.talnemex.utils.TvLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Must be constructed before the activity reaches STARTED, because registerForActivityResult
 * throws after that point.
 */
class InAppUpdate(activity: ComponentActivity) {
    companion object {
        /**
         * Shared by all instances and replaced on every checkUpdate; it is null before the first
         * check, so completeUpdate then does nothing.
         */
        private var appUpdateManager: AppUpdateManager? = null

        /**
         * Makes the Play update manager of each check: Play's own by default; a host without the Play Store
         * (a test) sets Play's FakeAppUpdateManager.
         */
        var managerFactory: (Context) -> AppUpdateManager = { AppUpdateManagerFactory.create(it) }

        fun completeUpdate() {
            TvLog.verbose(this, "[iau] completeUpdate")
            appUpdateManager?.completeUpdate()
        }

        private fun installStatusText(s: Int): String {
            return when (s) {
                InstallStatus.PENDING -> "PENDING"
                InstallStatus.DOWNLOADING -> "DOWNLOADING"
                InstallStatus.INSTALLING -> "INSTALLING"
                InstallStatus.INSTALLED -> "INSTALLED"
                InstallStatus.FAILED -> "FAILED"
                InstallStatus.CANCELED -> "CANCELED"
                InstallStatus.DOWNLOADED -> "DOWNLOADED"
                else -> "UNKNOWN"
            }
        }
    }

    /**
     * A non-OK result, such as the user declining the update dialog, is only logged and no retry
     * follows.
     */
    private val activityResultLauncher: ActivityResultLauncher<IntentSenderRequest> =
        activity.registerForActivityResult(
            ActivityResultContracts.StartIntentSenderForResult()
        ) { result ->
            if (result.resultCode != Activity.RESULT_OK) {
                TvLog.verbose(this, "[iau] Update flow failed! Result code: " + result.resultCode)
            }
        }

    /**
     * Holds the latest checkUpdate callback; its staying null until the first call is how
     * checkUpdate knows it must start the collector.
     */
    private var onDownloaded: (() -> Unit)? = null

    private var collectJob: Job? = null

    init {
        activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                // The collector runs in GlobalScope, so only this cancel ends it.
                collectJob?.cancel()
            }
        })
    }

    /**
     * True from a finished download until the collector hands it to onDownloaded and resets it.
     */
    private val downloadedState: MutableStateFlow<Boolean> = MutableStateFlow(false)

    val listener = InstallStateUpdatedListener { state ->
        when (state.installStatus()) {
            InstallStatus.INSTALLING -> {
                TvLog.verbose(this, "[iau] InstallStateUpdatedListener: INSTALLING")
            }
            InstallStatus.DOWNLOADED -> {
                TvLog.verbose(this, "[iau] InstallStateUpdatedListener: DOWNLOADED")
                // Only marks the download as finished; the callback itself waits for the
                // collector's conditions.
                onDownloaded()
            }
            InstallStatus.FAILED, InstallStatus.CANCELED -> {
                TvLog.warn(this, "[iau] InstallStateUpdatedListener: ${installStatusText(state.installStatus())}")
            }
        }
    }

    private fun onAppUpdateInfo(appUpdateInfo: AppUpdateInfo) {
        TvLog.verboseTagged("", "[iau] appUpdateInfo: ${appUpdateInfo.updateAvailability()}  ${appUpdateInfo.clientVersionStalenessDays()} (installStatus: ${installStatusText(appUpdateInfo.installStatus())})")
        // An already downloaded update goes straight to the collector. Otherwise the flow starts
        // only when an update is available, its staleness is reported (null becomes -1 and fails
        // the >= 0 test) and flexible updates are allowed.
        if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
            TvLog.verbose(this, "[iau] onAppUpdateInfo: DOWNLOADED")
            appUpdateManager?.unregisterListener(listener)
            onDownloaded()
        } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
            && (appUpdateInfo.clientVersionStalenessDays() ?: -1) >= 0
            && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
        ) {
            appUpdateManager?.run {
                // Unregistering first keeps the listener added only once when checks repeat.
                unregisterListener(listener)
                registerListener(listener)
                startUpdateFlowForResult(
                    appUpdateInfo,
                    activityResultLauncher,
                    AppUpdateOptions.newBuilder(AppUpdateType.FLEXIBLE).setAllowAssetPackDeletion(true).build()
                )
            }
        }
    }

    /**
     * Each call replaces the callback and the manager, but the collector, and the
     * playerHasContentFlow it watches, come from the first call only.
     */
    fun checkUpdate(context: Context, onDownloaded: () -> Unit, playerHasContentFlow: Flow<Boolean>) {
        if (this.onDownloaded == null) {
            collectJob = GlobalScope.launch(Dispatchers.IO) {
                // Example: foreground, downloaded and content present give false. Once content
                // clears, the value turns true and the callback runs. Resetting downloadedState
                // turns it false again, so a later download can fire past distinctUntilChanged.
                combine(ForegroundTracker.foregroundFlow, downloadedState, playerHasContentFlow) { foreground, downloaded, playerHasContent ->
                    foreground && downloaded && !playerHasContent
                }.distinctUntilChanged()
                    .collectLatest { result ->
                        if (result) {
                            withContext(Dispatchers.Main) {
                                this@InAppUpdate.onDownloaded?.invoke()
                                downloadedState.value = false
                            }
                        }
                    }
            }
        }
        this.onDownloaded = onDownloaded

        val manager = managerFactory(context)
        // onAppUpdateInfo uses the companion manager, which the assignment below sets to this one;
        // errors while handling the info are caught and only logged.
        manager.appUpdateInfo.addOnSuccessListener {
            try {
                onAppUpdateInfo(it)
            } catch (t: Throwable) {
                TvLog.errorTagged("", "[iau] onAppUpdateInfo err: $t")
            }
        }
            .addOnCanceledListener {
                TvLog.warnTagged("", "[iau] addOnCanceledListener")
            }
            .addOnFailureListener {
                TvLog.warnTagged("", "[iau] addOnFailureListener $it")
            }
        // Detach the listener from the previous manager before that manager is replaced.
        appUpdateManager?.unregisterListener(listener)
        appUpdateManager = manager
    }

    private fun onDownloaded() {
        downloadedState.value = true
    }
}
