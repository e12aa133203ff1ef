package com.talnemex.smartphone.screens.main

import androidx.test.core.app.ApplicationProvider
import com.google.android.material.snackbar.SnackbarContentLayout
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.talnemex.common.api.InAppUpdate
import com.talnemex.smartphone.R
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The in-app update check at start: Play's own stand-in reports an update, the main screen
 * offers it once the start is done, and once it is downloaded the restart snackbar installs it.
 */
@RunWith(RobolectricTestRunner::class)
class InAppUpdateTest {

    @Test
    fun startOffersTheUpdateThatPlayReports() {
        val play = FakeAppUpdateManager(ApplicationProvider.getApplicationContext())
        play.setUpdateAvailable(Int.MAX_VALUE)
        play.setClientVersionStalenessDays(3)
        InAppUpdate.managerFactory = { play }

        val activity = startFromLauncher()
        awaitValue { true.takeIf { play.isConfirmationDialogVisible } }

        play.userAcceptsUpdate()
        play.downloadStarts()
        play.downloadCompletes()
        val restartText = activity.getString(R.string.need_restart_app)
        val snackbar = awaitValue {
            findView(activity.window.decorView) {
                it is SnackbarContentLayout && it.messageView.text.toString() == restartText
            } as SnackbarContentLayout?
        }
        snackbar.actionView.performClick()
        awaitValue { true.takeIf { play.isInstallSplashScreenVisible } }
    }

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule()
    }
}
