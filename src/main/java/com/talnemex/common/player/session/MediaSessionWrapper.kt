/*
 * Bridges PlayerControllerState to a MediaSessionCompat so that system media controls see the
 * playback state, metadata and allowed actions, and routes their commands back through the
 * constructor lambdas. Each onPlayerStateChanged call updates audio focus, refreshes metadata,
 * publishes a PlaybackStateCompat and stores the state in lastState. onSeekTo later reads
 * lastState to convert positions. Audio focus goes through AudioFocusController: ducking lowers
 * the volume to 0.2, a transient loss calls pauseIfAllowed, and its remaining callback runs
 * audioFocusLossAction. If the session cannot be created, state updates are skipped and the token
 * is null.
 */
package com.talnemex.common.player.session

import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.talnemex.common.content.PlayableContent
import com.talnemex.common.player.states.PlayerControllerState
import com.talnemex.eventbasedplayer.state.PlaybackPosition
import com.talnemex.libmediaplayercommon.base.player.utils.AudioFocusController
import com.talnemex.libmediaplayercommon.base.player.utils.MediaMetadataHelper
import com.talnemex.libmediaplayercommon.base.player.utils.VolumeHelper
import com.talnemex.utils.Log
import com.talnemex.utils.TvLog
import base.AppContextHolder

internal class MediaSessionWrapper(
    volumeHelper: VolumeHelper,
    private val seekTo: (relativePositionMs: Int) -> Unit,
    private val skipToNext: () -> Unit,
    private val skipToPrevious: () -> Unit,
    private val pauseIfAllowed: () -> Unit,
    private val close: () -> Unit,
    shouldBePausedOnAudioFocusLoss: () -> Boolean
) {

    /**
     * Set from outside. It is invoked both by the audio focus callback and by onPlay, so a play
     * command from the session runs this same action.
     */
    var audioFocusLossAction: (() -> Unit)? = null
    private val audioFocusHelper = AudioFocusController(
        volumeHelper,
        shouldBePausedOnAudioFocusLoss,
        {
            audioFocusLossAction?.invoke()
        },
        onAudioFocusLossTransient = { pauseIfAllowed() },
        onAudioFocusLossTransientCanDuck = { volumeHelper.setVolume(0.2f) }
    )

    /**
     * Null when the constructor throws. onPlayerStateChanged then returns early and
     * getSessionToken returns null.
     */
    private val mediaSession: MediaSessionCompat? = run {
        val context = AppContextHolder.getContext().applicationContext
        // The launch intent becomes the session activity, or null when the package has no launch
        // activity. FLAG_IMMUTABLE is passed only from API 23.
        val intent = context.packageManager
            .getLaunchIntentForPackage(context.packageName)
            ?.let {
                PendingIntent.getActivity(
                    context,
                    0,
                    it,
                    if (Build.VERSION.SDK_INT >= 23) PendingIntent.FLAG_IMMUTABLE else 0
                )
            }
        Log.warnFor(this, "[np] MediaSessionCompat")
        // Session creation may fail on some devices; the wrapper then works without a session.
        kotlin.runCatching {
            MediaSessionCompat(
                context,
                context.packageName
            ).apply {
                setCallback(createCallback())
                setSessionActivity(intent)
                isActive = true
                setFlags(0)
            }
        }.getOrNull()
    }

    /**
     * The previous state, which updateMetadata compares against and onSeekTo maps positions with.
     * It is null before the first update.
     */
    private var lastState: PlayerControllerState? = null

    /**
     * Returns durationMs for VOD, maxOffset for timeshift and -1 otherwise. The value becomes
     * METADATA_KEY_DURATION and drives change detection.
     */
    private fun getCurrentPosition(state: PlayerControllerState) =
        when (val progress = state.asPlaybackState()?.playback?.progress) {
            is PlaybackPosition.Vod -> progress.durationMs.toLong()
            is PlaybackPosition.Timeshift -> progress.maxOffset.toLong()
            else -> -1L
        }

    /**
     * This is the position reported to the session. For timeshift it is maxOffset - absPositionMs,
     * for example 600000 - 450000 = 150000. For VOD it is positionMs, and otherwise -1.
     */
    private fun getRemainingTime(progress: PlaybackPosition?) = when (progress) {
        is PlaybackPosition.Timeshift -> progress.maxOffset - progress.absPositionMs
        is PlaybackPosition.Vod -> progress.positionMs
        else -> -1
    }

    /**
     * A missing content status gives STATE_NONE for any state. Otherwise a blocking Idle maps to
     * STATE_ERROR and a non-blocking Idle to STATE_STOPPED.
     */
    private fun getPlaybackStateCode(state: PlayerControllerState) =
        if (state.contentWithAvailability.contentStatus == null) {
            PlaybackStateCompat.STATE_NONE
        } else when (state) {
            is PlayerControllerState.Loading,
            is PlayerControllerState.Advertising -> PlaybackStateCompat.STATE_BUFFERING
            is PlayerControllerState.Playback ->
                if (state.playback.paused) {
                    PlaybackStateCompat.STATE_PAUSED
                } else {
                    PlaybackStateCompat.STATE_PLAYING
                }

            is PlayerControllerState.Idle ->
                if (state.isBlocking) PlaybackStateCompat.STATE_ERROR else PlaybackStateCompat.STATE_STOPPED
        }

    /**
     * The image is cropped to 144x144 and taken from the logo, falling back to the preview. Track
     * number and count are fixed at 1.
     */
    private fun PlayableContent.buildMetadata(): MediaMetadataCompat.Builder =
        MediaMetadataHelper.buildMediaMetadata(
            id = id,
            title = title.orEmpty(),
            subtitle = subtitle.orEmpty(),
            imageUrl = (logo.getImage(true) ?: preview)
                ?.getImageUrl(144, 144, androidx.compose.ui.layout.ContentScale.Crop),
            trackNumber = 1L,
            trackCount = 1L
        )

    private fun updateMetadata(state: PlayerControllerState) {
        val currentPosition = getCurrentPosition(state)
        val lastPosition = lastState?.let { getCurrentPosition(it) } ?: -1L
        val isContentSame =
            lastState?.contentWithAvailability == state.contentWithAvailability
        // Metadata is rebuilt only when the duration or the content differs from lastState. On the
        // first call lastState is null, so the content check fails and metadata is always set.
        if (currentPosition != lastPosition || !isContentSame) {
            val mediaSession = mediaSession ?: return

            state.contentWithAvailability.playableContentInfo?.content?.let {
                mediaSession.setMetadata(
                    it
                        .buildMetadata()
                        .putLong(
                            MediaMetadataCompat.METADATA_KEY_DURATION,
                            getCurrentPosition(state)
                        )
                        .build()
                )
            } ?: run {
                // Without playable content the session metadata is cleared.
                mediaSession.setMetadata(null)
            }
        }
    }

    fun onPlayerStateChanged(playerControllerState: PlayerControllerState) {
        val mediaSession = mediaSession ?: return
        val progress = playerControllerState.asPlaybackState()?.playback?.progress
        // Only seekable progress enables ACTION_SEEK_TO.
        val isVod = progress?.isSeekable == true
        // This is true for every Playback state, paused ones included. setPlaying receives true
        // only for non-Chromecast playback.
        val isPaused = playerControllerState is PlayerControllerState.Playback
        audioFocusHelper.setPlaying(
            isPaused && (playerControllerState as PlayerControllerState.Playback).playerType != PlayerControllerState.PlayerType.Chromecast
        )
        updateMetadata(playerControllerState)
        val playbackStateCode = getPlaybackStateCode(playerControllerState)
        val playbackState = PlaybackStateCompat.Builder()
            .setActions(
                buildPlaybackActions(
                    playerControllerState.relatedContentPlaylist.playlist,
                    playbackStateCode,
                    isVod
                )
            )
            .apply {
                // Speed is 0 when paused and 1 otherwise, including while buffering.
                setState(
                    playbackStateCode,
                    getRemainingTime(progress).toLong(),
                    if (playbackStateCode == PlaybackStateCompat.STATE_PAUSED) 0f else 1f
                )
            }
        // Focus is released whenever the state is not Playback.
        if (!isPaused) {
            audioFocusHelper.release()
        }
        // Stored only after updateMetadata has compared against the previous value.
        lastState = playerControllerState

        mediaSession.setPlaybackState(playbackState.build())
    }

    private fun createCallback(): MediaSessionCompat.Callback = MediaSessionCallback()

    private fun buildPlaybackActions(
        playlist: List<*>,
        playerState: Int,
        isVod: Boolean
    ): Long {
        // Example: with a non-empty playlist, STATE_PLAYING and seekable VOD, the result is
        // SKIP_TO_NEXT | SKIP_TO_PREVIOUS | PLAY_PAUSE | SEEK_TO | PAUSE. With an empty playlist,
        // STATE_PAUSED and no seeking, it is PLAY_PAUSE | PLAY.
        var actions: Long = if (playlist.isNotEmpty()) {
            PlaybackStateCompat.ACTION_SKIP_TO_NEXT or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
        } else {
            0
        }
        actions = actions or PlaybackStateCompat.ACTION_PLAY_PAUSE
        actions = actions or if (isVod) PlaybackStateCompat.ACTION_SEEK_TO else 0
        return actions or if (playerState == PlaybackStateCompat.STATE_PLAYING) PlaybackStateCompat.ACTION_PAUSE else PlaybackStateCompat.ACTION_PLAY
    }

    /**
     * Null when session creation failed.
     */
    fun getSessionToken(): MediaSessionCompat.Token? = mediaSession?.sessionToken

    /**
     * Turns session commands into calls to the constructor lambdas, running the base
     * implementation first.
     */
    private inner class MediaSessionCallback : MediaSessionCompat.Callback() {
        override fun onSkipToPrevious() {
            Log.debugFor(this, "onSkipToPrevious")
            super.onSkipToPrevious()
            skipToPrevious()
        }

        override fun onStop() {
            super.onStop()
            // The session is marked inactive before close runs.
            mediaSession?.isActive = false
            close()
        }

        override fun onMediaButtonEvent(mediaButtonEvent: Intent): Boolean {
            val name = MediaSessionCallback::class.java.name
            if (TvLog.isLoggingEnabled()) {
                TvLog.debug(
                    name,
                    "onMediaButtonEvent from session callback"
                )
            }
            // The base implementation turns media key events into the onPlay, onPause and other
            // callbacks in this class.
            return super.onMediaButtonEvent(mediaButtonEvent)
        }

        override fun onPause() {
            Log.debugFor(this, "onPause")
            super.onPause()
            pauseIfAllowed()
        }

        override fun onPlay() {
            super.onPlay()
            // Play does not resume directly. It runs audioFocusLossAction, which does nothing
            // while that action is unset.
            audioFocusLossAction?.invoke()
        }

        override fun onSeekTo(pos: Long) {
            Log.debugFor(this, "")
            super.onSeekTo(pos)
            // Timeshift positions are mirrored back, because the session was given maxOffset -
            // absPositionMs. For example, maxOffset 600000 and pos 150000 gives 450000. Other
            // content passes pos through, truncated to Int.
            val position = when (val progress = lastState?.asPlaybackState()?.playback?.progress) {
                is PlaybackPosition.Timeshift -> {
                    progress.maxOffset - pos.toInt()
                }

                else -> pos.toInt()
            }
            seekTo(position)
        }

        override fun onSkipToNext() {
            Log.debugFor(this, "onSkipToNext")
            super.onSkipToNext()
            skipToNext()
        }
    }
}
