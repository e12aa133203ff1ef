/*
 * Flow collector that, for each emitted Unit, calls openPipSettingsFromActivity with the activity,
 * the controller and the result launcher.
 */
package com.talnemex.smartphone.screens.player.fullscreen

import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import com.talnemex.smartphone.screens.main.MainActivity
import kotlinx.coroutines.flow.FlowCollector
import app.pip.PipController

private class OverlayPermissionCollector(
    private val pipHelper: PipController?,
    private val activity: MainActivity,
    private val launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
) : FlowCollector<Unit> {
    override suspend fun emit(autoReturn: Unit) {
        // When no PipController was supplied, the emission is ignored and nothing is launched.
        pipHelper?.let {
            openPipSettingsFromActivity(activity, it, launcher)
        }
    }
}
