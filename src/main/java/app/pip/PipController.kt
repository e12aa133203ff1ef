/*
 * Decides what leaving the player screen does: enter Picture-in-Picture, go to the home screen,
 * reopen default content, or close through onClosePip. The host supplies the latest player state
 * and suppression flag through setPlayerState, and player visibility through setPlayerVisible.
 * onUserLeaveHint and onReturnFromSettings then go through updatePlayback or enterPipIfNeeded,
 * which read that stored state. Instances come only from create, which returns null when the
 * device lacks PiP; pipActive is a flow that the host sets through setPipActive.
 */
package app.pip

import android.app.AppOpsManager
import android.app.PictureInPictureParams
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Rational
import androidx.fragment.app.FragmentActivity
import com.talnemex.common.TvApplication
import com.talnemex.common.player.PlayerController
import com.talnemex.common.player.session.BackgroundPlayingPreference
import com.talnemex.common.player.states.PlayerControllerState
import com.talnemex.smartphone.features.player.state.PlayerScreenStatus
import com.talnemex.utils.Log
import kotlinx.coroutines.flow.MutableStateFlow
import player.overlay.PlayerOverlayScreenState

/**
 * Manages Picture-in-Picture mode transitions.
 */
class PipController private constructor(
    private val activity: FragmentActivity,
    private val onClosePip: () -> Unit,
) {
    /**
     * Null until setPlayerState runs; while it is null, enterPipIfNeeded finds no playback and
     * calls onClosePip.
     */
    private var playerState: PlayerOverlayScreenState? = null
    /**
     * When true, enterPipIfNeeded sends the user home instead of entering PiP.
     */
    private var pipSuppressed = false
    private var playerVisible = false
    val pipActive = MutableStateFlow(false)

    /**
     * With no playback state it calls onClosePip. PiP is allowed unless audio-only tracks are
     * selected, PiP is suppressed or the player is Chromecast; when it is not allowed, the app
     * goes home. Even when it is allowed, PiP is entered only if the screen is not HIDDEN and the
     * device supports it.
     */
    fun enterPipIfNeeded() {
        val asPlaybackState = playerState?.controllerState?.asPlaybackState()
        val playerControllerState = asPlaybackState?.playback
        val playerType = asPlaybackState?.playerType
        val screenStatus = playerState?.screenStatus

        if (playerControllerState == null) {
            onClosePip()
            return
        }

        // A null tracksInfo or null flag counts as not audio-only, because only an exact true
        // blocks PiP.
        val canUsePip = playerControllerState.tracksInfo?.isAudioOnlySelected != true &&
            !pipSuppressed &&
            playerType != PlayerControllerState.PlayerType.Chromecast

        if (canUsePip) {
            if (screenStatus != PlayerScreenStatus.HIDDEN && isPipSupported(activity)) {
                val rawW = playerControllerState.videoSize.width
                val rawH = playerControllerState.videoSize.height
                // A missing or non-positive size falls back to 16 by 9, so a 0x0 video gives 16:9
                // and the division below never divides by zero.
                val width = if (rawW != null && rawW > 0) rawW else 16
                val height = if (rawH != null && rawH > 0) rawH else 9
                val aspect = width.toDouble() / height.toDouble()
                try {
                    // For example, 1920x1080 gives about 1.78 and keeps its own ratio, while
                    // 3000x1000 gives 3.0, lies outside the range and is replaced by 16:9.
                    val clamp = if (aspect in 0.41841004184100417..2.39) {
                        Rational(width, height)
                    } else {
                        Rational(16, 9)
                    }
                    activity.enterPictureInPictureMode(
                        PictureInPictureParams.Builder().setAspectRatio(clamp).build()
                    )
                } catch (e: Throwable) {
                    // Any Throwable from building the params or entering PiP is only logged and
                    // not rethrown.
                    Log.logDebug(this, "pip: $e")
                }
            }
        } else {
            TvApplication.goToHome()
        }
    }

    /**
     * Asks the app-ops service about PiP for this app's uid and package; noteOpNoThrow returns a
     * mode rather than throwing, and any mode other than MODE_ALLOWED counts as not permitted.
     */
    fun isPipPermitted(): Boolean {
        val appOps = activity.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        return appOps.noteOpNoThrow(
            AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
            android.os.Process.myUid(),
            activity.packageName
        ) == AppOpsManager.MODE_ALLOWED
    }

    /**
     * During advertising nothing happens. Otherwise, if background playing is on, PiP is tried; if
     * it is off, default content is reopened. A null playerState counts as not advertising.
     */
    fun updatePlayback() {
        if (BackgroundPlayingPreference.value &&
            playerState?.controllerState !is PlayerControllerState.Advertising
        ) {
            enterPipIfNeeded()
        } else if (playerState?.controllerState !is PlayerControllerState.Advertising) {
            PlayerController.openDefaultContent()
        }
    }

    /**
     * Both values are replaced together, so enterPipIfNeeded never mixes a new state with an old
     * suppression flag.
     */
    internal fun setPlayerState(playerState: PlayerOverlayScreenState, suppressed: Boolean) {
        this.playerState = playerState
        this.pipSuppressed = suppressed
    }

    fun setPipActive(active: Boolean) {
        pipActive.value = active
    }

    fun setPlayerVisible(visible: Boolean) {
        playerVisible = visible
    }

    /**
     * Leaving the app (home or recents) while a player is shown goes on with it as the playback
     * settings say: in PiP or in the background.
     */
    fun onUserLeaveHint() {
        // When no player is shown, leaving the app takes no action here.
        if (playerVisible) {
            updatePlayback()
        }
    }

    /**
     * Back from the system PiP settings: PiP is entered when the user has allowed it there.
     */
    fun onReturnFromSettings() {
        if (isPipPermitted()) {
            enterPipIfNeeded()
        }
    }

    companion object {
        fun create(
            activity: FragmentActivity,
            onClosePip: () -> Unit
        ): PipController? {
            // Returns null on unsupported devices, so callers must cope with having no controller.
            return if (isPipSupported(activity)) {
                PipController(activity, onClosePip)
            } else {
                null
            }
        }

        fun isPipSupported(context: Context): Boolean {
            // Requires API 26 or higher and the picture-in-picture system feature; the version
            // check runs first, so the feature query is skipped on older releases.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                context.packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
        }
    }
}
