package com.talnemex.smartphone.screens.player.fullscreen

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import app.pip.PipController
import com.talnemex.smartphone.screens.main.MainActivity

/**
 * Opens the system's picture-in-picture settings of this app through [launcher] (its result comes back to the
 * player, which asks [PipController] again); a device without that screen opens nothing.
 */
internal fun openPipSettingsFromActivity(
    activity: MainActivity,
    pipHelper: PipController,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
) {
    runCatching {
        launcher.launch(Intent(Settings.ACTION_PICTURE_IN_PICTURE_SETTINGS, Uri.fromParts("package", activity.packageName, null)))
    }
}
