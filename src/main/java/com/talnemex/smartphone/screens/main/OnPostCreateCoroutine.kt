package com.talnemex.smartphone.screens.main

import android.os.Build
import androidx.core.app.ActivityCompat
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.api.InAppUpdate
import com.talnemex.common.api.offline.OfflineModeManager
import com.talnemex.connectivity.ForegroundTracker
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import utils.PermissionUtils

class OnPostCreateCoroutine(
    private val activity: MainActivity,
    private val playerHasContentFlow: Flow<Boolean>,
) {

    suspend fun invoke() {
        // Stories are skipped offline or when a deeplink opened the activity, so the deeplink
        // target is not covered.
        if (!OfflineModeManager.isOffline() && !activity.hasDeeplink) {
            val storyOnStart = RepositoryHolder.storiesRepository.get()
            if (storyOnStart != null) {
                // Opened over the main page once it shows: setting the graph clears the back stack,
                // and the page loader opens the main page on top of what is there.
                activity.data.isMainPageShown.first { it }
                activity.router.showStories()
                // Waits for the view model to report ready before continuing after showing
                // stories.
                TrueFilterFlow(activity.viewModel.readyFlow).first()
            }
        }
        if (activity.hasDeeplink) {
            TrueFilterFlow(activity.viewModel.readyFlow).first()
        }
        TrueFilterFlow(activity.viewModel.readyFlow).first()
        // Short pause after readiness before checking the foreground state.
        delay(500)
        // Suspends until the app is in the foreground, so later prompts are not shown in the
        // background.
        TrueFilterFlow(ForegroundTracker.foregroundFlow).first()
        val context = activity.applicationContext
        // Ask for the notification permission only when it is not granted yet
        if (Build.VERSION.SDK_INT >= 33 &&
            !PermissionUtils.hasPermission(context, "android.permission.POST_NOTIFICATIONS")
        ) {
            // Request code 7 identifies this request in the permission result callback.
            ActivityCompat.requestPermissions(activity, arrayOf("android.permission.POST_NOTIFICATIONS"), 7)
            delay(1000)
            // The permission dialog can move the app out of the foreground; waiting here keeps the
            // update check from starting before the user returns.
            TrueFilterFlow(ForegroundTracker.foregroundFlow).first()
        }
        val inAppUpdate: InAppUpdate = activity.inAppUpdate
        // The update check receives whether the player holds content, so it can take playback into
        // account.
        inAppUpdate.checkUpdate(context, PostCreateUpdateListener(activity), playerHasContentFlow)
    }
}
