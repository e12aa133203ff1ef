package com.talnemex.coroutineplayer.rewind

import com.talnemex.eventbasedplayer.state.PlaybackPosition
import com.talnemex.eventbasedplayer.state.PlayerState
import com.talnemex.eventbasedplayer.state.RewindDirection
import com.talnemex.utils.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Processes the rewind commands.
 *
 * Supports rewind by touchwheel and button clicks and updates player by pause/play calls and seek positions.
 */
class RewindEventsBinder(
    private val pause: () -> Unit,
    private val play: () -> Unit,
    private val seekTo: (position: Int) -> Unit,
    onStatusChanged: Flow<PlayerState>,
    onProgressChanged: Flow<PlaybackPosition>,
    onButtonEvent: Flow<ButtonEvent>,
    private val smoothHelper: RewindPositionCalculator,
    private val stepHelper: RewindStepper,
    private val scope: CoroutineScope,
) {

    enum class ButtonAction { PRESSED, RELEASED }

    sealed class ButtonEvent {
        data class Button(val touchwheel: Boolean, val direction: RewindDirection, val action: ButtonAction) : ButtonEvent()
        data class Seek(val targetPositionMs: Int) : ButtonEvent()
        object Stop : ButtonEvent()
    }

    private enum class Mode {
        TOUCHWHEEL,
        CLICKS,
        LONG_PRESS,
        SEEK
    }

    private var rewinding = false // is need to resume playback by Play button

    private var rewindJob: Job? = null // delayed rewind task, cancelled by the next button event

    private data class RewindInfo(
        val startPosition: Int, // current or last seeked position
        val duration: Int,
        val reverseDirection: Boolean, // back rewind for timeshift
        val mode: Mode,
    )

    private var rewindInfo: RewindInfo? = null // saved state of rewind
    private var completionJob: Job? = null // it waits some time before switch back to play and so can be cancelled by some events and/or restarted by rewind

    //periodically update position
    private var progressState: PlaybackPosition? = null

    //current state information
    private var statusState: PlayerState? = null

    init {
        scope.launch {
            onButtonEvent.collect {
                // Any new button, seek or stop event cancels a pending delayed click completion or
                // long-press loop before it is handled, so only one rewind job drives seeking at a
                // time.
                rewindJob?.cancel()
                rewindJob = null
                val info = rewindInfo
                Log.d(this@RewindEventsBinder) { "rewind button event $it while info is $info" }
                when (it) {
                    is ButtonEvent.Button -> processButtonAction(info, it)
                    ButtonEvent.Stop -> completeRewind()
                    is ButtonEvent.Seek -> {
                        // An explicit seek starts or continues a rewind in SEEK mode and then
                        // jumps straight to the target.
                        startRewind(Mode.SEEK)
                        seekToPosition(it.targetPositionMs, Mode.SEEK)
                    }
                }
            }
        }
        scope.launch {
            onProgressChanged.collect { progressState = it }
        }
        scope.launch {
            onStatusChanged.collect { statusState = it }
        }
    }

    /**
     * Initial start rewind or resume in next position.
     *
     * If the rewind was not started already - pause current playback and initialize start position with current playback position
     */
    private fun startRewind(mode: Mode) {
        cancelCompletion()
        // Only the first event of a rewind reads the player position; later events continue from
        // rewindInfo, which holds the last seeked position.
        if (rewindInfo == null) {
            rewindInfo = toRewindInfo(progressState, mode).also { info ->
                if (info != null && statusState == PlayerState.Playing) {
                    rewinding = true
                    pause()
                }
            }
        }
    }

    private fun cancelCompletion() {
        completionJob?.cancel()
        completionJob = null
    }

    /**
     * Start [task] after [delayMillis] delay, replacing the previous rewind job.
     *
     * Current action can be cancelled any time by [ButtonEvent].
     */
    private suspend fun startRewindJob(delayMillis: Long, task: suspend () -> Unit) {
        val newRewindJob = scope.launch {
            delay(delayMillis)
            task()
        }
        newRewindJob.invokeOnCompletion {
            // Clear only if this job is still the current one; otherwise a cancelled older job
            // would wipe out the newer reference.
            if (rewindJob == newRewindJob) {
                rewindJob = null
            }
        }
        // The new job is launched before the old one is cancelled, so the old job's completion
        // handler sees a different rewindJob and leaves it alone.
        rewindJob?.cancel()
        rewindJob = newRewindJob
    }

    /**
     * User stopped rewind timeline.
     *
     * Wait a short time and then switch to play mode if real playback was paused.
     */
    private fun completeRewind() {
        cancelCompletion()
        rewindJob?.cancel()
        rewindJob = null
        completionJob = scope.launch {
            if (rewinding) {
                delay(100)
                // Rechecked after the delay because a new rewind started in the meantime cancels
                // this job, and play() must fire only once.
                if (rewinding) {
                    play()
                    rewinding = false
                }
            }
            // Reset even when playback was never paused, so the next event starts a fresh rewind
            // from the current progress.
            rewindInfo = null
        }
    }

    /**
     * Convert current state of real player to information of state of implemented rewind.
     *
     * If [progressState] is null - then state is not ready yet.
     */
    private fun toRewindInfo(progressState: PlaybackPosition?, mode: Mode): RewindInfo? {
        return when (progressState) {
            is PlaybackPosition.Vod -> {
                RewindInfo(
                    startPosition = progressState.positionMs,
                    duration = progressState.durationMs,
                    reverseDirection = false,
                    mode = mode,
                )
            }

            is PlaybackPosition.Timeshift -> {
                // For timeshift the range is maxOffset and directions are reversed through
                // reverseDirection.
                RewindInfo(
                    startPosition = progressState.absPositionMs,
                    duration = progressState.maxOffset,
                    reverseDirection = true,
                    mode = mode,
                )
            }

            else -> null
        }
    }

    /**
     * Start and updates rewind by user button clicks or touchwheel.
     *
     * @param info if is not null then rewind is active and need to register continue rewind
     */
    private suspend fun processButtonAction(info: RewindInfo?, event: ButtonEvent.Button) {
        when (val mode = info?.mode) {
            Mode.TOUCHWHEEL -> {
                if (event.action == ButtonAction.RELEASED) {
                    stepRewind(event.direction, Mode.TOUCHWHEEL)
                }

                // complete rewind when touchwheel is released
                if (!event.touchwheel) {
                    completeRewind()
                }
            }

            Mode.LONG_PRESS -> {
                if (event.action == ButtonAction.RELEASED) {
                    completeRewind()
                }
            }

            else -> { // CLICKS, unknown or override SEEK
                when {
                    event.touchwheel -> {
                        startRewind(Mode.TOUCHWHEEL)
                        if (event.action == ButtonAction.RELEASED) {
                            stepRewind(event.direction, Mode.TOUCHWHEEL)
                        }
                    }

                    // A press outside an active rewind waits 300 ms before the long-press rewind
                    // begins; a release within that time cancels it and is handled as a click.
                    event.action == ButtonAction.PRESSED -> startLongPressRewind(event.direction)

                    event.action == ButtonAction.RELEASED -> {
                        startRewind(Mode.CLICKS)
                        stepRewind(event.direction, Mode.CLICKS)
                        // Each click restarts this 300 ms timer, so playback resumes only 300 ms
                        // after the last click.
                        startRewindJob(300) {
                            completeRewind()
                        }
                    }

                    else -> completeRewind()
                }
            }
        }
    }

    /**
     * Update rewind position from [rewindInfo] in direction of swipe of touch wheel.
     * */
    private fun stepRewind(direction: RewindDirection, mode: Mode) {
        val info = rewindInfo ?: return
        val target = stepHelper.stepPosition(
            currentPosition = info.startPosition,
            duration = info.duration,
            direction = resolveDirection(direction, info)
        )

        Log.debugFor(this, message = "start= ${info.startPosition}, target=$target")

        seekToPosition(target, mode)
    }

    /**
     * Send [position] to seek the player.
     *
     * As side effect method updates real player position this method has immediate display the new position.
     */
    private fun seekToPosition(position: Int, mode: Mode) {
        cancelCompletion()

        val info = rewindInfo
        // Without rewindInfo (no progress received yet) nothing is seeked, so events before the
        // first position update are dropped.
        if (info != null) {
            seekTo(position)
            // Storing the target as the new start makes the next click or touchwheel step relative
            // to it, for example start 10000 plus a step gives the next start.
            rewindInfo = info.copy(startPosition = position, mode = mode)
        } else {
            rewindInfo = null
        }
    }

    /**
     * Back rewind for timeshift.
     */
    private fun resolveDirection(direction: RewindDirection, info: RewindInfo): RewindDirection {
        return if (info.reverseDirection) {
            // Timeshift positions count the other way, so FORWARD becomes BACKWARD and vice versa.
            if (direction == RewindDirection.FORWARD) RewindDirection.BACKWARD else RewindDirection.FORWARD
        } else {
            direction
        }
    }

    /**
     * Watch until the pressed button is released for updates of rewind position
     * with increasing step from [RewindInfo.startPosition].
     * */
    private suspend fun startLongPressRewind(direction: RewindDirection) {
        startRewindJob(300) {
            startRewind(Mode.LONG_PRESS)
            // info is captured once, so every step is measured from the position where the long
            // press began rather than from the last seek.
            val info = rewindInfo ?: return@startRewindJob
            var steps = 0
            // Runs until cancelled by the next button event (normally the release); steps grows on
            // each 50 ms tick, so the target moves further from the fixed info.startPosition.
            while (true) {
                val target = smoothHelper.calculatePosition(
                    currentPosition = info.startPosition,
                    duration = info.duration,
                    pressCount = steps++,
                    direction = resolveDirection(direction, info)
                )
                seekToPosition(target, Mode.LONG_PRESS)
                delay(50)
            }
        }
    }
}
