/*
 * Drives the player's control strip from playback state and turns taps, touches and seek-bar drags
 * into PlaybackControlEvent values sent through onControlsEvents. The owner calls bind to store
 * the controller state and timeshift events, then update with the overlay state and current
 * PlaybackPosition, which picks the Vod, Timeshift or Live renderer or hides everything. Click
 * handlers read fields that bind and update last wrote (controllerState, playerState,
 * timeshiftEvents, canSkip). A seeking flag, raised while the user drags the seek bar and cleared
 * 500 ms after release, keeps incoming positions from moving the thumb under the finger.
 */
package com.talnemex.smartphone.features.player.holders

import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.talnemex.common.content.events.items.ProgramEventItem
import com.talnemex.common.helpers.time.ClockFormatter
import com.talnemex.common.player.states.PlayerControllerState
import com.talnemex.common.player.states.PlayerControllerState.PlayerType
import com.talnemex.common.player.widgets.TimelineProgressBar
import com.talnemex.common.player.widgets.TimeshiftSeekBar
import com.talnemex.eventbasedplayer.state.PlaybackPosition
import com.talnemex.eventbasedplayer.state.RewindDirection
import com.talnemex.kotlin.extensions.view.setTextOrHide
import com.talnemex.smartphone.features.player.holders.PlayerViewEvent.PlaybackControlEvent
import com.talnemex.smartphone.features.player.holders.PlayerViewEvent.PlaybackControlEvent.ExpandClick
import com.talnemex.smartphone.features.player.holders.PlayerViewEvent.PlaybackControlEvent.FastForwardRequest
import com.talnemex.smartphone.features.player.holders.PlayerViewEvent.PlaybackControlEvent.LockClick
import com.talnemex.smartphone.features.player.holders.PlayerViewEvent.PlaybackControlEvent.PauseClick
import com.talnemex.smartphone.features.player.holders.PlayerViewEvent.PlaybackControlEvent.PlayClick
import com.talnemex.smartphone.features.player.holders.PlayerViewEvent.PlaybackControlEvent.RetryClick
import com.talnemex.smartphone.features.player.holders.PlayerViewEvent.PlaybackControlEvent.RewindRequest
import com.talnemex.smartphone.features.player.holders.PlayerViewEvent.PlaybackControlEvent.TimeshiftRewindRequest
import com.talnemex.smartphone.features.player.holders.PlayerViewEvent.PlaybackControlEvent.UnlockClick
import com.talnemex.smartphone.features.player.holders.PlayerViewEvent.PlaybackControlEvent.VolumeChange
import com.talnemex.smartphone.features.player.state.PlayerScreenStatus
import app.ui.binding.PlayerScreenBinding
import java.text.SimpleDateFormat
import java.util.Date
import player.overlay.PlayerOverlayScreenState
import player.overlay.PlayerState
import res.DimenRes
import res.DrawableRes

/**
 * Holds the views from the binding once, so every later call works on the same view instances;
 * fullscreen toggling is delegated to toggleFullscreen rather than sent as an event.
 */
class ControlsHolder(
    binding: PlayerScreenBinding,
    private val onControlsEvents: (PlaybackControlEvent) -> Unit,
    private val toggleFullscreen: () -> Unit
) {
    private val rootLayout: ConstraintLayout = with(binding.controlsInclude) { root }
    private val chapterText = binding.chapter
    private val currentTimeText = binding.controlsInclude.currentTime
    private val durationText = binding.controlsInclude.duration
    private val liveIndicator = binding.controlsInclude.liveIndicator
    private val fullscreenButton = binding.controlsInclude.fullscreenIcon
    private val timerButton = binding.controlsInclude.timerIcon

    private val seekBar: TimeshiftSeekBar = binding.controlsInclude.seekBar
    private val liveProgress: TimelineProgressBar = binding.controlsInclude.liveProgress

    private val nextButton = binding.infoInclude.next
    private val previousButton = binding.infoInclude.previous
    private val playPauseButton = binding.infoInclude.playPauseStop
    private val forwardButton = binding.infoInclude.forward
    private val backwardButton = binding.infoInclude.backward
    private val chromecastIcon = binding.chromecastIcon
    private val timedText = binding.timedText

    /**
     * Written by bind and read by handlePlayPauseClick to learn whether playback is paused.
     */
    private var controllerState: PlayerControllerState? = null
    /**
     * Last position given to update; the click handlers branch on its subtype.
     */
    private var playerState: PlaybackPosition? = null

    /**
     * While true, showPlayback and showTimeshift skip writing max, progress and secondary
     * progress, and hideControls leaves the seek bar in place.
     */
    private var seeking = false
    /**
     * Set by each show method from hasSimilarContent; picks FastForwardRequest over
     * TimeshiftRewindRequest in the next and previous handlers.
     */
    private var canSkip = false

    /**
     * One shared instance so removeCallbacks can cancel a pending end-of-seek before a new one is
     * posted.
     */
    private val hideSeekRunnable = Runnable { onSeekEnded() }
    private var timeshiftEvents: List<ProgramEventItem> = emptyList()

    /**
     * Starts true so the first update always draws, even when the controls begin collapsed.
     */
    private var expanded = true

    init {
        fullscreenButton.isVisible = true
        fullscreenButton.setOnClickListener { handleFullscreenClick(it) }
        timerButton.setOnClickListener { handleTimerClick(it) }
        playPauseButton.setOnClickListener { handlePlayPauseClick(it) }

        liveIndicator.setOnClickListener { handleLiveClick(it) }
        nextButton.setOnClickListener { handleForwardClick(it) }
        previousButton.setOnClickListener { handleBackwardClick(it) }
        forwardButton.setOnTouchListener { _, e -> onForwardTouch(e) }
        backwardButton.setOnTouchListener { _, e -> onBackwardTouch(e) }

        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar?,
                progress: Int,
                fromUser: Boolean
            ) {
                // Programmatic progress writes from the show methods arrive with fromUser false
                // and send nothing.
                if (fromUser) {
                    seeking = true
                    onControlsEvents(VolumeChange(progress))
                }
            }

            override fun onStartTrackingTouch(bar: SeekBar?) {
                // A new touch within 500 ms of the last release cancels the pending onSeekEnded,
                // so seeking stays true across quick repeated drags.
                seekBar.removeCallbacks(hideSeekRunnable)
                seeking = true
            }

            override fun onStopTrackingTouch(bar: SeekBar?) {
                seekBar.removeCallbacks(hideSeekRunnable)
                // Delays the end of seeking by 500 ms; until then position updates still leave the
                // thumb where the user put it.
                seekBar.postDelayed(hideSeekRunnable, 500L)
            }
        })
    }

    /**
     * Live rendering: no seek bar, the event's start and end clock times as labels, and a stop
     * icon on the main button.
     */
    private fun showProgramEvent(currentProgramEvent: ProgramEventItem?, hasSimilarContent: Boolean) {
        canSkip = hasSimilarContent
        // Clears markers left on the seek bar by an earlier timeshift render.
        seekBar.updateEvents(0, 0, emptyList())

        if (currentProgramEvent != null) {
            liveProgress.setRange(
                currentProgramEvent.startAt.time,
                currentProgramEvent.endAt.time
            )
        } else {
            // Without a live event the bar gets showProgress(1, 1) instead of a time range.
            liveProgress.showProgress(1, 1)
        }
        // Invisible rather than gone, so the bar still takes its layout space.
        seekBar.isInvisible = true

        // A null event passes null, which hides both time labels.
        currentTimeText.setTextOrHide(currentProgramEvent?.let {
            SimpleDateFormat("HH:mm").format(it.startAt)
        })
        durationText.setTextOrHide(currentProgramEvent?.let {
            SimpleDateFormat("HH:mm").format(it.endAt)
        })

        val isLandscapeOrientation = timedText.resources.configuration.orientation == ORIENTATION_LANDSCAPE
        liveIndicator.isEnabled = false
        liveIndicator.isVisible = true
        timerButton.isGone = true
        backwardButton.isGone = true
        forwardButton.isGone = true
        // Skip buttons need both similar content and landscape; in portrait they stay hidden.
        nextButton.isVisible = hasSimilarContent && isLandscapeOrientation
        previousButton.isVisible = hasSimilarContent && isLandscapeOrientation
        playPauseButton.isVisible = true
        playPauseButton.setImageResource(DrawableRes.ic_stop)
    }

    private fun showTimeshift(
        timeshiftPosition: PlaybackPosition.Timeshift,
        timeshiftEvents: List<ProgramEventItem>,
        hasSimilarContent: Boolean
    ) {
        canSkip = hasSimilarContent
        // hasPosition guards against writing an empty position to the bar.
        if (!seeking && timeshiftPosition.hasPosition) {
            seekBar.max = timeshiftPosition.maxOffset
            // The bar is drawn from the left while absPositionMs counts back from live; with
            // maxOffset 3,600,000 and absPositionMs 600,000 the progress is 3,000,000, and
            // absPositionMs 0 puts the thumb at the right end.
            seekBar.progress = timeshiftPosition.maxOffset - timeshiftPosition.absPositionMs
            seekBar.secondaryProgress =
                seekBar.progress + timeshiftPosition.bufferedMs
            // Passes maxOffset as the bar's span so the timeshift events can be placed along it.
            seekBar.updateEvents(timeshiftPosition.maxOffset.toLong(), 0, timeshiftEvents)
        }

        liveProgress.reset()
        playPauseButton.isVisible = true
        seekBar.isVisible = true
        currentTimeText.setTextOrHide(Date().apply {
                // Offsets up to 20 s count as live: 15,000 ms shows the current clock, 90,000 ms
                // shows the clock 1 min 30 s earlier.
                time -= timeshiftPosition.absPositionMs.takeIf { it > 20000 } ?: 0
            }.let { date ->
                SimpleDateFormat("HH:mm:ss").format(date)
            })
        // The right label is always the current wall-clock time.
        durationText.setTextOrHide(SimpleDateFormat("HH:mm:ss").format(Date()))

        // Same 20 s threshold as the left label, so the indicator is tappable only when visibly
        // behind live.
        liveIndicator.isEnabled = timeshiftPosition.absPositionMs > 20000
        liveIndicator.isVisible = true
        val isLandscapeOrientation =
            timedText.resources.configuration.orientation == ORIENTATION_LANDSCAPE
        backwardButton.isVisible = isLandscapeOrientation
        forwardButton.isVisible = isLandscapeOrientation
        // Timeshift events alone are enough to offer next and previous in landscape.
        nextButton.isVisible = (hasSimilarContent || timeshiftEvents.isNotEmpty()) && isLandscapeOrientation
        previousButton.isVisible = (hasSimilarContent || timeshiftEvents.isNotEmpty()) && isLandscapeOrientation
        playPauseButton.setImageResource(if (timeshiftPosition.isPaused) DrawableRes.ic_play else DrawableRes.ic_pause)
    }

    /**
     * Video-on-demand rendering; isFullscreen also decides whether the chapter label is placed
     * over the bar.
     */
    private fun showPlayback(
        playbackPosition: PlaybackPosition.Vod,
        hasTimer: Boolean,
        hasSimilarContent: Boolean,
        isFullscreen: Boolean
    ) {
        canSkip = hasSimilarContent
        if (!seeking && playbackPosition.hasPosition) {
            seekBar.max = playbackPosition.durationMs
            seekBar.secondaryProgress =
                playbackPosition.positionMs + playbackPosition.bufferedMs
            seekBar.progress = playbackPosition.positionMs
        }
        // The left label is only refreshed when a position exists, otherwise it keeps its old
        // text.
        if (playbackPosition.hasPosition) {
            // Milliseconds become whole seconds before formatting, so 125,900 ms passes 125.
            currentTimeText.setTextOrHide(ClockFormatter.formatMinutes(playbackPosition.positionMs / 1000)
            )
        }
        durationText.setTextOrHide(ClockFormatter.formatMinutes(playbackPosition.durationMs / 1000)
        )
        // Clears timeshift markers before drawing the VOD marks.
        seekBar.updateEvents(0, 0, emptyList())
        seekBar.setMarks(playbackPosition.marks)

        seekBar.isVisible = true
        val seekBarWidth = seekBar.width
        val chapter = playbackPosition.chapter
        // A width of 0 means the bar has not been laid out yet, so no position can be computed.
        if (chapter != null && seekBarWidth != 0 && isFullscreen) {
            chapterText.text = chapter
            val half = chapterText.width / 2
            // Fraction of the video played, from 0 at the start to 1 at the end.
            val position = playbackPosition.positionMs.toFloat() / playbackPosition.durationMs
            val paddingStart = ViewCompat.getPaddingStart(seekBar)
            // Maps the fraction onto the track between the paddings: width 1000 and padding 20
            // each side at 0.5 gives 20 + 960 × 0.5 = 500; a 200-wide label then starts at 400.
            val relativePosition =
                paddingStart + ((seekBarWidth - (ViewCompat.getPaddingEnd(seekBar) + paddingStart)) * position)
            val xPos = relativePosition - half
            // Clamps the label to the bar's width before shifting it by the bar's offset from the
            // root view.
            chapterText.x = when {
                xPos < 0 -> 0f
                xPos + 2 * half > seekBar.width -> (seekBar.width - 2 * half).toFloat()
                else -> xPos.toFloat()
            } + computeLeft(seekBar)
            // Places the label its own height plus 6 dp, converted with the display density, above
            // the bar's top.
            chapterText.y = computeTop(seekBar) - chapterText.height -
                6 * chapterText.resources.displayMetrics.density
            chapterText.isVisible = true
        } else {
            chapterText.isVisible = false
        }
        liveProgress.reset()

        val isLandscapeOrientation = timedText.resources.configuration.orientation == ORIENTATION_LANDSCAPE
        liveIndicator.isGone = true
        // A timer forces the timer button and all four skip buttons visible whatever the
        // orientation.
        timerButton.isVisible = hasTimer
        backwardButton.isVisible = isLandscapeOrientation || hasTimer
        forwardButton.isVisible = isLandscapeOrientation || hasTimer
        nextButton.isVisible = (hasSimilarContent && isLandscapeOrientation) || hasTimer
        previousButton.isVisible = (hasSimilarContent && isLandscapeOrientation) || hasTimer
        playPauseButton.isVisible = true
        playPauseButton.setImageResource(if (playbackPosition.isPaused) DrawableRes.ic_play else DrawableRes.ic_pause)
    }

    /**
     * Outside fullscreen the four skip buttons are hidden here; the next update may show them
     * again from orientation and content.
     */
    fun setFullscreen(isFullscreen: Boolean) {
        fullscreenButton.setImageResource(
            if (isFullscreen) DrawableRes.ic_fullscreen_exit
            else DrawableRes.ic_fullscreen
        )
        if (!isFullscreen) {
            backwardButton.isVisible = false
            forwardButton.isVisible = false
            nextButton.isVisible = false
            previousButton.isVisible = false
        }

        // Keep the play button at a fixed size
        playPauseButton.layoutParams = playPauseButton.layoutParams.apply {
            val resources = playPauseButton.resources
            // Width and height both use player_control_other_size, so the button is square.
            this.width = resources.getDimensionPixelSize(DimenRes.player_control_other_size)
            this.height = resources.getDimensionPixelSize(DimenRes.player_control_other_size)
        }
    }

    private fun handleFullscreenClick(view: View) {
        toggleFullscreen()
    }

    private fun handleTimerClick(view: View) {
        onControlsEvents(ExpandClick)
    }

    /**
     * Live positions always send UnlockClick; otherwise a null paused state counts as playing and
     * sends PauseClick.
     */
    private fun handlePlayPauseClick(view: View) {
        val isPaused = controllerState?.asPlaybackState()?.playback?.paused
        if (playerState is PlaybackPosition.Live) {
            onControlsEvents(UnlockClick)
        } else {
            if (isPaused == true) {
                onControlsEvents(PlayClick)
            } else {
                onControlsEvents(PauseClick)
            }
        }
    }

    private fun handleLiveClick(view: View) {
        if (playerState is PlaybackPosition.Timeshift) {
            // Back to live: the start of the timeshift.
            onControlsEvents(ExpandClick)
        }
    }

    /**
     * Without similar content the request carries the stored timeshift events so the receiver can
     * step between them.
     */
    private fun handleForwardClick(view: View) {
        onControlsEvents(
            if (canSkip) {
                FastForwardRequest(RewindDirection.FORWARD)
            } else {
                TimeshiftRewindRequest(
                    RewindDirection.FORWARD,
                    timeshiftEvents
                )
            }
        )
    }

    private fun handleBackwardClick(view: View) {
        onControlsEvents(
            if (canSkip) {
                FastForwardRequest(RewindDirection.BACKWARD)
            } else {
                TimeshiftRewindRequest(
                    RewindDirection.BACKWARD,
                    timeshiftEvents
                )
            }
        )
    }

    /**
     * Only down and up produce events: down sends RewindRequest, up sends LockClick, and moves or
     * cancels send nothing.
     */
    private fun handleRewindTouch(event: MotionEvent, direction: RewindDirection) {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> onControlsEvents(RewindRequest(direction))
            MotionEvent.ACTION_UP -> onControlsEvents(LockClick)
        }
    }

    /**
     * Runs 500 ms after the last seek-bar release, reopening the bar to position updates.
     */
    private fun onSeekEnded() {
        seeking = false
        onControlsEvents(RetryClick)
    }

    private fun hideControls() {
        // A bar still in use by the user is not reset or hidden.
        if (!seeking) {
            seekBar.updateEvents(
                0,
                0,
                emptyList()
            ) //reset previous list
            seekBar.isGone = true
            liveProgress.reset()
        }

        // Labels, indicator and buttons are hidden whether or not a seek is in progress.
        currentTimeText.setTextOrHide(null)
        durationText.setTextOrHide(null)
        liveIndicator.isGone = true
        timerButton.isGone = true
        backwardButton.isGone = true
        forwardButton.isGone = true
        nextButton.isGone = true
        previousButton.isGone = true
        playPauseButton.isGone = true
    }

    internal fun update(
        state: PlayerOverlayScreenState,
        playbackPosition: PlaybackPosition?,
        isTimerPresent: Boolean
    ) {
        // Stored before the early return so click handlers see the newest position even while
        // nothing is redrawn.
        playerState = playbackPosition
        val controllerState = state.controllerState.asPlaybackState()
        val uiModeState = state.controlsState
        val screenStatus = state.screenStatus

        // In Controls mode the controls show when related content is not expanded; in other modes
        // only when a timer exists; in both cases the screen must be EXPANDED.
        val shouldShowPlayback =
            (if (uiModeState is PlayerState.Shown.Expanded.Controls) !uiModeState.relatedExpanded else isTimerPresent) &&
                    screenStatus == PlayerScreenStatus.EXPANDED

        // Only a repeat collapse returns; the first collapsed update still redraws once, because
        // expanded is still true.
        if (!shouldShowPlayback && !expanded) {
            // Nothing to redraw while the controls stay collapsed
            return
        } else {
            expanded = shouldShowPlayback
        }

        // True when the current content's id appears in the related playlist; false when there is
        // no playback state.
        val isSimilarContentPresent = controllerState?.let { playbackState ->
            val contentId =
                playbackState.contentWithAvailability.playableContentInfo?.content?.identity?.id
            playbackState.relatedContentPlaylist.playlist.any { it.id == contentId }
        } ?: false
        // A null or other position hides the controls through hideControls.
        when (playbackPosition) {
            is PlaybackPosition.Vod -> showPlayback(
                playbackPosition,
                isTimerPresent,
                isSimilarContentPresent,
                shouldShowPlayback
            )

            is PlaybackPosition.Timeshift -> showTimeshift(
                playbackPosition,
                timeshiftEvents,
                isSimilarContentPresent
            )

            is PlaybackPosition.Live -> showProgramEvent(
                state.playbackState.playableContentInfo?.liveEvent,
                isSimilarContentPresent
            )

            else -> hideControls()
        }
    }

    /**
     * Must run before the click handlers rely on controllerState or timeshiftEvents; the latter
     * are also read by update for timeshift rendering.
     */
    fun bind(
        state: PlayerControllerState,
        controlsUiModeState: PlayerState,
        timeshiftEvents: List<ProgramEventItem>,
        screenStatus: PlayerScreenStatus
    ) {
        this.controllerState = state
        this.timeshiftEvents = timeshiftEvents
        val playbackState = state.asPlaybackState()
        val controllerState = playbackState?.playback
        val isLandscapeOrientation =
            timedText.resources.configuration.orientation == ORIENTATION_LANDSCAPE
        chromecastIcon.isVisible = playbackState?.playerType == PlayerType.Chromecast
        timedText.text = controllerState?.timedText
        // && binds tighter than ||, so Hidden alone is enough while the landscape check applies
        // only to the Controls case.
        val shouldShowTimedText = controlsUiModeState is PlayerState.Hidden ||
                (controlsUiModeState is PlayerState.Shown.Expanded.Controls && !controlsUiModeState.relatedExpanded) && isLandscapeOrientation
        // Text is shown only when there is timed text, the mode allows it and the screen is
        // EXPANDED.
        timedText.isVisible = controllerState?.timedText != null && shouldShowTimedText &&
                screenStatus == PlayerScreenStatus.EXPANDED
    }

    /**
     * Returning true consumes the touch, so the button's own touch handling does not run.
     */
    private fun onForwardTouch(event: MotionEvent): Boolean {
        handleRewindTouch(event, RewindDirection.FORWARD)
        return true
    }

    private fun onBackwardTouch(event: MotionEvent): Boolean {
        handleRewindTouch(event, RewindDirection.BACKWARD)
        return true
    }

    companion object {
        // Left edge of the view relative to the root view
        private fun computeLeft(view: View): Int =
            if (view.parent === view.rootView) {
                view.left
            } else {
                // Sums offsets up the parent chain until the root: a bar at left 16 inside a
                // container at left 40 directly under the root gives 56.
                view.left + computeLeft(view.parent as View)
            }

        // Top edge of the view relative to the root view
        private fun computeTop(view: View): Int =
            if (view.parent === view.rootView) {
                view.top
            } else {
                // Same recursion as computeLeft using top offsets; each parent on the way is cast
                // to View.
                view.top + computeTop(view.parent as View)
            }
    }
}
