/*
 * Decides which overlay the phone player shows over the video and hides it again after a delay.
 * Gesture, dialog and lifecycle callbacks from the host arrive here, and most of them pass through
 * runIfExpanded. They then choose a new mode from the current one and from the last
 * PlayerControllerState stored by onPlayerStateChanged, and write it through setMode. Actions such
 * as content switching, volume, brightness, rewind and toasts go out through the constructor
 * lambdas. controlsModeFlow combines the mode with the playing, screen, touching and Chromecast
 * flags and runs updateAutoHide on each emission, so the auto-hide timer works only while that
 * flow is collected.
 */
package com.talnemex.smartphone.features.player

import android.widget.Toast
import resources.StringRes
import com.talnemex.common.TvApplication
import com.talnemex.common.player.states.PlayerControllerState
import com.talnemex.eventbasedplayer.state.PlaybackPosition
import com.talnemex.eventbasedplayer.state.RewindDirection
import com.talnemex.smartphone.features.player.state.PlayerScreenStatus
import preferences.PlayerTutorialPreference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class ControlsModeController(
    private val switchToNextContent: () -> Unit,
    private val switchToPreviousContent: () -> Unit,
    private val changeVolume: (Float) -> Unit,
    private val changeBrightness: (Float) -> Unit,
    private val showToast: (String, Int) -> Unit,
    private val rewindByDoubleTap: (RewindDirection, Float, Float) -> Unit
) {
    /**
     * A plain var, not a flow, so changing it emits nothing to controlsModeFlow; only
     * setInForeground writes it.
     */
    private var isInForeground: Boolean = false
    /**
     * The pending auto-hide coroutine; null or an inactive job means no hide is scheduled.
     */
    private var hideJob: Job? = null
    /**
     * Hide jobs run on the main dispatcher, so their setMode call happens on the main thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    /**
     * The single source for the visible mode; it starts as HIDDEN and is written only by setMode.
     */
    private val modeState = MutableStateFlow(ControlsMode.HIDDEN)
    private val isTouching = MutableStateFlow(false)
    private val isChromecast = MutableStateFlow(false)
    private var screenStatus = MutableStateFlow(PlayerScreenStatus.EXPANDED)
    private var isPlaying = MutableStateFlow(false)
    /**
     * Latest snapshot used synchronously by the gesture handlers; it starts at
     * PlayerControllerState.initial until onPlayerStateChanged is called.
     */
    private var playerControllerState: PlayerControllerState = PlayerControllerState.initial

    /**
     * Any status other than EXPANDED hides everything. When expanded, the unseen tutorial wins
     * while in the foreground, then Chromecast playback shows the main controls, and otherwise the
     * controls hide. For example, expanding during local playback with the tutorial already seen
     * gives HIDDEN and drops any open menu.
     */
    fun onScreenStatusChanged(status: PlayerScreenStatus) {
        screenStatus.value = status
        setMode(
            when {
                screenStatus.value != PlayerScreenStatus.EXPANDED -> ControlsMode.HIDDEN
                !PlayerTutorialPreference.value && isInForeground -> ControlsMode.TUTORIAL
                isChromecastState(playerControllerState) -> ControlsMode.MAIN_CONTROLS
                else -> ControlsMode.HIDDEN
            }
        )
    }

    /**
     * The flags and the snapshot must be updated before updateControls, which reads
     * playerControllerState and screenStatus.
     */
    fun onPlayerStateChanged(state: PlayerControllerState) {
        isPlaying.value = isPlayingState(state)
        isChromecast.value = isChromecastState(state)
        playerControllerState = state
        updateControls()
    }

    /**
     * With the controls hidden and the app in the foreground, a left-to-right fling goes to the
     * previous content and the opposite fling to the next. A left-to-right fling also unlocks a
     * locked screen. Every other mode ignores flings.
     */
    fun onHorizontalFling(isLeftToRight: Boolean) = runIfExpanded {
        if (isLeftToRight) {
            when (modeState.value) {
                ControlsMode.HIDDEN -> if (isInForeground) switchToPreviousContent()
                ControlsMode.SCREEN_LOCKED -> {
                    if (isChromecastState(playerControllerState)) {
                        setMode(ControlsMode.MAIN_CONTROLS)
                    } else {
                        setMode(ControlsMode.HIDDEN)
                    }
                }
                else -> Unit
            }
        } else {
            when (modeState.value) {
                ControlsMode.HIDDEN -> if (isInForeground) switchToNextContent()
                else -> Unit
            }
        }
    }

    fun showRelated() {
        setMode(ControlsMode.RELATED)
    }

    fun onSubtitlesOptionSelected() {
        setMode(ControlsMode.SUBTITLE_LANGUAGE_SELECTION)
    }

    fun onLanguagesOptionSelected() {
        setMode(ControlsMode.AUDIO_LANGUAGE_SELECTION)
    }

    fun onBandwidthOptionSelected() {
        setMode(ControlsMode.BANDWIDTH_SELECTION)
    }

    fun onTimersOptionSelected() {
        setMode(ControlsMode.SLEEP_TIMER_SELECTION)
    }

    fun showMainControls() {
        setMode(ControlsMode.MAIN_CONTROLS)
    }

    /**
     * asPlaybackState gives null for non-playback states, so a double tap rewinds only during
     * playback of non-live content, and never while locked or in the tutorial. A true
     * isLeftToRight maps to BACKWARD and false to FORWARD, and the tap coordinates are passed on
     * unchanged.
     */
    fun onDoubleTap(isLeftToRight: Boolean, eventX: Float, eventY: Float) = runIfExpanded {
        val currentMode = modeState.value
        val playbackPosition = playerControllerState.asPlaybackState()?.playback?.progress
        if (currentMode != ControlsMode.SCREEN_LOCKED
            && currentMode != ControlsMode.TUTORIAL
            && playbackPosition != null
            && playbackPosition !is PlaybackPosition.Live
        ) {
            rewindByDoubleTap(
                if (isLeftToRight) RewindDirection.BACKWARD else RewindDirection.FORWARD,
                eventX,
                eventY
            )
        }
    }

    /**
     * Acts only during unpaused local playback in the foreground: the left side passes diff to
     * brightness and the right side to volume.
     */
    fun onVerticalScroll(isLeftSide: Boolean, diff: Float) = runIfExpanded {
        if (isInForeground
            && playerControllerState.let { state -> isPlayingState(state) && !isChromecastState(state) }
        ) {
            if (isLeftSide) {
                changeBrightness(diff)
            } else {
                changeVolume(diff)
            }
        }
    }

    /**
     * The parameter shadows the field, hence this.isTouching. Both touch start and touch end show
     * the locked toast when the screen is locked. While the flag is true, updateAutoHide cancels
     * any pending hide.
     */
    fun onTouch(isTouching: Boolean) {
        isTouching.let { touching ->
            if (modeState.value == ControlsMode.SCREEN_LOCKED) {
                showLockedToast()
            }
            this.isTouching.value = touching
        }
    }

    /**
     * The preference is saved even when not expanded, so the tutorial will not come back; the mode
     * is cleared only if it is expanded and still showing TUTORIAL.
     */
    fun onTutorialPassed() {
        PlayerTutorialPreference.value = true
        runIfExpanded {
            if (modeState.value == ControlsMode.TUTORIAL) {
                setMode(ControlsMode.HIDDEN)
            }
        }
    }

    /**
     * Only transient overlays are reconsidered, and screenStatus is not checked. Chromecast
     * playback turns them into main controls, and going to the background during playback hides
     * them. Otherwise the mode stays as it was.
     */
    fun setInForeground(value: Boolean) {
        isInForeground = value
        modeState.value.let { mode ->
            when (mode) {
                ControlsMode.TUTORIAL,
                ControlsMode.VOLUME,
                ControlsMode.BRIGHTNESS,
                ControlsMode.RELATED -> {
                    if (isChromecastState(playerControllerState)) {
                        setMode(ControlsMode.MAIN_CONTROLS)
                    } else if (!value && isPlaybackState(playerControllerState)) {
                        setMode(ControlsMode.HIDDEN)
                    }
                }
                else -> Unit
            }
        }
    }

    /**
     * The volume indicator replaces only hidden, brightness or main-controls states, so menus, the
     * lock and the tutorial are not covered.
     */
    fun onVolumeChanged() {
        runIfExpanded {
            if (isInForeground) {
                modeState.value.let { mode ->
                    when (mode) {
                        ControlsMode.HIDDEN,
                        ControlsMode.BRIGHTNESS,
                        ControlsMode.MAIN_CONTROLS -> setMode(ControlsMode.VOLUME)
                        else -> Unit
                    }
                }
            }
        }
    }

    fun showOptions() {
        setMode(ControlsMode.OPTIONS)
    }

    /**
     * Unpaused local playback goes back to a clear screen; paused, loading, advertising or
     * Chromecast states show the main controls instead.
     */
    fun onDialogClosed() = runIfExpanded {
        setMode(
            mode = if (isPlayingState(playerControllerState) && !isChromecastState(playerControllerState)) {
                ControlsMode.HIDDEN
            } else {
                ControlsMode.MAIN_CONTROLS
            }
        )
    }

    /**
     * Acts as a show/hide toggle. For example, MAIN_CONTROLS during unpaused local playback
     * becomes HIDDEN, while paused playback keeps MAIN_CONTROLS. During an ad, a tap on HIDDEN
     * stays HIDDEN. Menus and the tutorial are left as they are.
     */
    fun onSingleTap() {
        runIfExpanded {
            val mode = when (val currentMode = modeState.value) {
                ControlsMode.RELATED -> ControlsMode.MAIN_CONTROLS
                ControlsMode.HIDDEN,
                ControlsMode.BRIGHTNESS,
                ControlsMode.VOLUME ->
                    if (isAdvertisingState(playerControllerState)) {
                        ControlsMode.HIDDEN
                    } else {
                        ControlsMode.MAIN_CONTROLS
                    }
                ControlsMode.MAIN_CONTROLS -> {
                    playerControllerState.let { state ->
                        if ((isPlayingState(state) && !isChromecastState(state))
                            || isAdvertisingState(state)
                        ) {
                            ControlsMode.HIDDEN
                        } else {
                            ControlsMode.MAIN_CONTROLS
                        }
                    }
                }
                ControlsMode.SCREEN_LOCKED -> {
                    showLockedToast()
                    // The lock stays in place; the tap only shows the toast.
                    currentMode
                }
                else -> currentMode
            }
            setMode(mode)
        }
    }

    /**
     * Fires only when expanded, so a content change in another screen status leaves the mode
     * alone.
     */
    fun onContentChanged() = runIfExpanded {
        setMode(ControlsMode.HIDDEN)
    }

    fun onLockScreenOptionSelected() {
        setMode(ControlsMode.SCREEN_LOCKED)
    }

    /**
     * Unlike the runIfExpanded callers, this always writes a mode, forcing HIDDEN when not
     * expanded.
     */
    fun showMainControlsIfExpanded() {
        setMode(if (screenStatus.value == PlayerScreenStatus.EXPANDED) ControlsMode.MAIN_CONTROLS else ControlsMode.HIDDEN)
    }

    fun onBrightnessChanged() {
        runIfExpanded {
            if (isInForeground) {
                modeState.value.let { mode ->
                    when (mode) {
                        ControlsMode.VOLUME,
                        ControlsMode.HIDDEN,
                        ControlsMode.MAIN_CONTROLS -> setMode(ControlsMode.BRIGHTNESS)
                        else -> Unit
                    }
                }
            }
        }
    }

    /**
     * combine over a list delivers an untyped array in list order, so the casts below depend on
     * that order. The mode is passed through unchanged; the lambda runs only for its auto-hide
     * side effect.
     */
    fun controlsModeFlow(): Flow<ControlsMode> {
        return combine(
            listOf(modeState, isPlaying, screenStatus, isTouching, isChromecast)
        ) { args ->
            val mode = args[0] as ControlsMode
            val playing = args[1] as Boolean
            val screen = args[2] as PlayerScreenStatus
            val touching = args[3] as Boolean
            val chromecast = args[4] as Boolean
            updateAutoHide(touching, mode, playing, screen, chromecast)
            mode
        }
    }

    /**
     * Reconciles the overlay after a player state change. Idle and Loading share the same rules:
     * the tutorial and the lock fall back to main controls, indicators do so only in the
     * background, and pickers collapse to OPTIONS. Advertising always hides the overlay.
     */
    private fun updateControls() {
        val mode = modeState.value
        if (screenStatus.value != PlayerScreenStatus.EXPANDED) {
            setMode(ControlsMode.HIDDEN)
        } else {
            playerControllerState.let { state ->
                when {
                    state is PlayerControllerState.Idle -> {
                        when (mode) {
                            ControlsMode.TUTORIAL,
                            ControlsMode.SCREEN_LOCKED -> setMode(ControlsMode.MAIN_CONTROLS)
                            ControlsMode.VOLUME,
                            ControlsMode.BRIGHTNESS -> if (isInForeground.not()) setMode(ControlsMode.MAIN_CONTROLS)
                            ControlsMode.SUBTITLE_LANGUAGE_SELECTION,
                            ControlsMode.AUDIO_LANGUAGE_SELECTION,
                            ControlsMode.SLEEP_TIMER_SELECTION,
                            ControlsMode.BANDWIDTH_SELECTION -> setMode(ControlsMode.OPTIONS)
                            else -> Unit
                        }
                    }
                    state is PlayerControllerState.Loading -> {
                        when (mode) {
                            ControlsMode.TUTORIAL,
                            ControlsMode.SCREEN_LOCKED -> setMode(ControlsMode.MAIN_CONTROLS)
                            ControlsMode.VOLUME,
                            ControlsMode.BRIGHTNESS -> if (isInForeground.not()) setMode(ControlsMode.MAIN_CONTROLS)
                            ControlsMode.SUBTITLE_LANGUAGE_SELECTION,
                            ControlsMode.AUDIO_LANGUAGE_SELECTION,
                            ControlsMode.SLEEP_TIMER_SELECTION,
                            ControlsMode.BANDWIDTH_SELECTION -> setMode(ControlsMode.OPTIONS)
                            else -> Unit
                        }
                    }
                    state is PlayerControllerState.Advertising -> {
                        setMode(ControlsMode.HIDDEN)
                    }
                    // In playback, the tutorial and indicators give way to main controls on
                    // Chromecast, or hide in the background. Related content becomes main controls
                    // in the background. Main controls and hidden switch to main controls on
                    // Chromecast, or to the unseen tutorial in the foreground. Options, pickers
                    // and the lock are left unchanged.
                    state is PlayerControllerState.Playback -> {
                        when (mode) {
                            ControlsMode.TUTORIAL -> {
                                if (isChromecastState(state)) {
                                    setMode(ControlsMode.MAIN_CONTROLS)
                                } else if (!isInForeground) {
                                    setMode(ControlsMode.HIDDEN)
                                }
                            }
                            ControlsMode.VOLUME,
                            ControlsMode.BRIGHTNESS -> {
                                if (isChromecastState(state)) {
                                    setMode(ControlsMode.MAIN_CONTROLS)
                                } else if (!isInForeground) {
                                    setMode(ControlsMode.HIDDEN)
                                }
                            }
                            ControlsMode.RELATED ->
                                if (!isInForeground) {
                                    setMode(ControlsMode.MAIN_CONTROLS)
                                }
                            ControlsMode.MAIN_CONTROLS,
                            ControlsMode.HIDDEN -> {
                                if (isChromecastState(state)) {
                                    setMode(ControlsMode.MAIN_CONTROLS)
                                } else {
                                    if (isInForeground && !PlayerTutorialPreference.value) {
                                        setMode(ControlsMode.TUTORIAL)
                                    }
                                }
                            }

                            else -> Unit
                        }
                    }
                    else -> Unit
                }
            }
        }
    }

    /**
     * MutableStateFlow ignores a value equal to the current one, so setting the same mode again
     * triggers no new emission or auto-hide pass.
     */
    private fun setMode(mode: ControlsMode) {
        modeState.value = mode
    }

    /**
     * The message text is read from the application-wide resources via TvApplication.instance.
     */
    private fun showLockedToast() {
        showToast(TvApplication.instance.resources.getString(StringRes.screen_locked_message), Toast.LENGTH_SHORT)
    }

    private fun cancelHide() {
        hideJob?.cancel()
        hideJob = null
    }

    private fun runIfExpanded(action: () -> Unit) {
        if (screenStatus.value == PlayerScreenStatus.EXPANDED) {
            action()
        }
    }

    /**
     * Touching, Chromecast or a non-expanded screen cancel any pending hide. Volume and brightness
     * indicators always hide after the delay, and the main controls hide only while playing. Every
     * other mode cancels, so menus, the tutorial and the lock stay until the user acts. For
     * example, MAIN_CONTROLS during playback hides after 5000 ms, and pausing cancels that.
     */
    private suspend fun updateAutoHide(
        isTouching: Boolean,
        mode: ControlsMode,
        isPlaying: Boolean,
        screenStatus: PlayerScreenStatus,
        isChromecast: Boolean
    ) {
        if (isTouching || isChromecast || screenStatus != PlayerScreenStatus.EXPANDED) {
            cancelHide()
        } else {
            when (mode) {
                ControlsMode.VOLUME,
                ControlsMode.BRIGHTNESS -> scheduleHide()
                ControlsMode.MAIN_CONTROLS -> if (isPlaying) scheduleHide() else cancelHide()
                else -> cancelHide()
            }
        }
    }

    // Starts a delayed hide unless one is already pending.
    private suspend fun scheduleHide() {
        // An active job is reused rather than restarted, so the deadline counts from the first
        // scheduling. Switching from VOLUME to BRIGHTNESS keeps the original 5000 ms deadline.
        if (hideJob?.isActive != true) {
            hideJob = scope.launch {
                delay(DELAY_AUTO_HIDE)
                // The write does not recheck the current mode. It relies on updateAutoHide
                // cancelling this job when the mode leaves the auto-hidden set.
                setMode(ControlsMode.HIDDEN)
            }
        }
    }

    /**
     * Paused playback and every non-playback state count as not playing.
     */
    private fun isPlayingState(state: PlayerControllerState): Boolean =
        state is PlayerControllerState.Playback && state.playback.paused.not()

    private fun isAdvertisingState(state: PlayerControllerState): Boolean =
        state is PlayerControllerState.Advertising

    /**
     * Non-playback states give a null player type here and therefore false.
     */
    private fun isChromecastState(state: PlayerControllerState): Boolean =
        state.asPlaybackState()?.playerType == PlayerControllerState.PlayerType.Chromecast

    private fun isPlaybackState(state: PlayerControllerState): Boolean =
        state is PlayerControllerState.Playback

    companion object {
        /**
         * Milliseconds passed to delay before the overlay is hidden.
         */
        private const val DELAY_AUTO_HIDE = 5000L
    }
}
