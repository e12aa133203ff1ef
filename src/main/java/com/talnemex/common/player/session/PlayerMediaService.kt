/*
 * Runs a media browser service that publishes a shared media session, mirrors player controller
 * state into it and persists the current content with its related playlist. In onCreate, once the
 * session has a token, the service builds a notification manager whose posted and cancelled
 * callbacks move the service into and out of the foreground. A coroutine collects player states,
 * pushes each to the session, stores it in the companion and writes changed items to the data
 * store. A saved item is read back when the session's audioFocusLossAction finds no content. The
 * session and last state live in the companion, so they outlast each service instance.
 */
package com.talnemex.common.player.session

import android.app.Notification
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import androidx.media.MediaBrowserServiceCompat
import com.talnemex.common.StringResources
import com.talnemex.common.player.PlayerController
import com.talnemex.common.player.session.notification.MediaSessionNotificationManager
import com.talnemex.common.player.states.PlayerControllerState
import com.talnemex.common.player.states.PlayerInitialContent
import com.talnemex.eventbasedplayer.state.PlaybackPosition
import com.talnemex.kotlin.extensions.coroutine.createStubExceptionHandler
import com.talnemex.utils.Log
import com.talnemex.utils.TvLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class PlayerMediaService : MediaBrowserServiceCompat() {

    /**
     * Built in onCreate; stays null when the session has no token.
     */
    private var notificationManager: MediaSessionNotificationManager? = null

    /**
     * Cancelled in onDestroy, which also cancels the state collector and any pending save or
     * restore job.
     */
    private val coroutineScope = CoroutineScope(createStubExceptionHandler(this))

    /**
     * Tracks foreground state, so foreground start and stop calls are only made when the state
     * actually changes.
     */
    private var isForegroundService = false

    /**
     * Last item saved or restored; new items are compared against it to skip redundant writes.
     */
    private var currentMediaItem: CurrentMediaItem? = null

    /**
     * Cancelled when a newer item arrives, so an older write that has not finished is dropped.
     */
    private var saveCurrentMediaItemJob: Job? = null

    private var restoringCurrentMediaItemJob: Job? = null

    /**
     * Restore current content if it is available
     */
    private fun restoreContentAndPlay() {
        // True when no job exists or the previous one has finished, so two restores never run at
        // once.
        if (restoringCurrentMediaItemJob?.isActive != true) {
            restoringCurrentMediaItemJob = coroutineScope.launch {
                // A failed read gives null, and then nothing is opened.
                val initialContent = runCatching {
                    this@PlayerMediaService.getCurrentMediaItemDataStore().data.first()
                }.getOrNull()
                // Set before opening, so a matching item reported back by the state collector is
                // not written again.
                currentMediaItem = initialContent
                initialContent?.let {
                    PlayerController.openContent(it.content, autoPlay = true)
                    PlayerController.setRelatedPlaylist(it.playlist)
                }
            }
        }
    }

    private fun startForegroundIfNeed(id: Int, notification: Notification, start: Boolean) {
        runCatching {
            // Only a start request while not yet in the foreground promotes the service.
            if (start && isForegroundService.not()) {
                if (TvLog.hasLogSinks()) { TvLog.debug(Log.tag, "[np] Starting foreground media service") }
                ServiceCompat.startForeground(
                    this, id, notification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
                )
                isForegroundService = true
                // Also starts the service explicitly, after the flag is set, so it is a started
                // service and not only a bound one.
                ContextCompat.startForegroundService(
                    applicationContext,
                    Intent(applicationContext, PlayerMediaService::class.java)
                )
            } else if (!start && isForegroundService) {
                if (TvLog.hasLogSinks()) { TvLog.debug(Log.tag, "[np] Stop foreground media service") }
                // DETACH leaves foreground state but keeps the notification on screen.
                ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_DETACH)
                isForegroundService = false
            }
        }.onFailure {
            Log.logError(it) { "startForegroundIfNeed" }
            // Any failure, including in stopForeground, resets the player to default content.
            PlayerController.openDefaultContent()
        }
    }

    override fun onCreate() {
        super.onCreate()
        if (TvLog.hasLogSinks()) { TvLog.debug(Log.tag, "[np] Create player media service") }
        // Without a token, no notification manager is built and no state is collected.
        val sessionToken = mediaSession.getSessionToken() ?: return
        mediaSession.audioFocusLossAction = {
            when {
                // With no content in the last state, the stored item is restored and played.
                // Otherwise playback resumes, or autoplay is tried.
                playerControllerState.contentWithAvailability.playableContentInfo?.content == null -> restoreContentAndPlay()
                playerControllerState is PlayerControllerState.Playback -> PlayerController.resumePlayback()
                else -> PlayerController.autoPlayIfReady()
            }
        }

        sessionToken.let {
            setSessionToken(it)
            notificationManager = MediaSessionNotificationManager.Builder(
                context = applicationContext,
                number = 99,
                channelId = SESSION_NOTIFICATION_CHANNEL_ID,
                mediaToken = it
            ).setListener(
                object : MediaSessionNotificationManager.NotificationListener {
                    // Cancelling the notification leaves the foreground, resets the player and
                    // stops the service.
                    override fun onNotificationCancelled(
                        notificationId: Int,
                        dismissedByUser: Boolean
                    ) {
                        if (TvLog.hasLogSinks()) { TvLog.debug(Log.tag, "onNotificationCancelled, dismissedByUser = $dismissedByUser") }
                        if (isForegroundService) {
                            if (TvLog.hasLogSinks()) { TvLog.debug(Log.tag, "Stopping foreground service because notification was canceled") }
                            runCatching {
                                ServiceCompat.stopForeground(
                                    this@PlayerMediaService, ServiceCompat.STOP_FOREGROUND_REMOVE
                                )
                            }.onFailure { Log.logError(it) { "Stopping foreground service" } }
                            // Cleared even when stopForeground failed.
                            isForegroundService = false
                        }
                        PlayerController.openDefaultContent()
                        stopSelf()
                    }

                    override fun onNotificationPosted(
                        notificationId: Int,
                        notification: Notification,
                        ongoing: Boolean
                    ) {
                        // Ongoing notifications promote the service; non-ongoing ones demote it
                        // while keeping the notification.
                        startForegroundIfNeed(notificationId, notification, ongoing)
                    }
                }
            ).setChannelName(StringResources.media_session_channel_name)
                .setChannelDescription(StringResources.media_session_channel_description)
                .build()
        }
        coroutineScope.launch {
            // collectLatest drops work on an older state when a new one arrives. The state is
            // stored in the companion so that the session lambdas and the focus action read it.
            PlayerController.playerStateAsFlow.collectLatest { state ->
                if (TvLog.hasLogSinks()) { TvLog.debug(Log.tag, "playerState = ${state::class.java.simpleName}") }
                mediaSession.onPlayerStateChanged(state)
                playerControllerState = state
                // Save content
                state.contentWithAvailability.playableContentInfo?.content?.identity?.let {
                    val item = CurrentMediaItem(
                        content = PlayerInitialContent.ByContentIdentity(it),
                        playlist = state.relatedContentPlaylist
                    )
                    // Equal items are skipped, so repeated states for the same content and
                    // playlist do not rewrite the store.
                    if (item != currentMediaItem) {
                        currentMediaItem = item
                        saveCurrentMediaItemJob?.cancel()
                        // Launched in the service scope rather than inside the collector, so a new
                        // state cannot cancel the write; only a newer item or onDestroy can.
                        saveCurrentMediaItemJob = coroutineScope.launch {
                            this@PlayerMediaService.getCurrentMediaItemDataStore().updateData {
                                if (TvLog.hasLogSinks()) { TvLog.debug(Log.tag, "Update datastore for related content playlist") }
                                item
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        if (TvLog.hasLogSinks()) { TvLog.debug(Log.tag, "[np] Destroy player media service v2 $this") }
        // Reset without calling stopForeground, because the service is being destroyed.
        isForegroundService = false
        // The session outlives this instance, so its focus handler must not keep this service.
        mediaSession.audioFocusLossAction = {}
        // super.onDestroy is inside runCatching, so a failure there is logged rather than thrown.
        runCatching {
            coroutineScope.cancel()
            super.onDestroy()
        }.onFailure { Log.logError(it) { "[np] Destroy player media service err: $it" } }
    }

    override fun onGetRoot(
        clientPackageName: String,
        clientUid: Int,
        rootHints: Bundle?
    ): BrowserRoot? {
        // Every caller gets the same root with no extras.
        return BrowserRoot(BROWSER_ID, null)
    }

    override fun onLoadChildren(
        parentId: String,
        result: Result<MutableList<MediaBrowserCompat.MediaItem>>
    ) {
        // The browse tree is always empty; clients only use the session.
        result.sendResult(mutableListOf())
    }

    companion object {
        private const val SESSION_NOTIFICATION_CHANNEL_ID = "media_session_channel_id"
        private const val BROWSER_ID = "RootId"

        /**
         * Lives in the companion, so all service instances share one session. Its lambdas read
         * playerControllerState. close releases playback only when the state is not Idle. Pausing
         * on focus loss applies unless the progress is Live. With no playback state the value is
         * null, which is not Live, so the result is true.
         */
        private val mediaSession = MediaSessionWrapper(
            volumeHelper = PlayerController.volumeHelper,
            seekTo = PlayerController::rewindBy,
            skipToNext = { PlayerController.switchToNextContent() },
            skipToPrevious = { PlayerController.switchToPreviousContent() },
            pauseIfAllowed = PlayerController::pausePlayback,
            close = {
                if (playerControllerState !is PlayerControllerState.Idle) PlayerController.releasePlayback()
            },
            shouldBePausedOnAudioFocusLoss = {
                playerControllerState.asPlaybackState()?.playback?.progress !is PlaybackPosition.Live
            }
        )
        /**
         * Starts at the initial state and is replaced by each state the collector receives.
         */
        private var playerControllerState = PlayerControllerState.initial

        /**
         * Returns null until the session has a token, matching the early return in onCreate.
         */
        internal fun createMediaBrowser(context: Context): MediaBrowserHelper? =
            if (mediaSession.getSessionToken() == null) {
                null
            } else {
                MediaBrowserHelper(
                    context = context,
                    serviceComponent = ComponentName(context, PlayerMediaService::class.java)
                )
            }
    }
}
