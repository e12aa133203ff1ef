/*
 * Loads the stream for one piece of content, then either passes its ads to the ad state or starts
 * playback. It works through the shared static state on PlayerController. First it clears the
 * current stream and player, sets userPaused and publishes, so observers see a loading state. Next
 * it resolves the stream and stores its chapters and the stream itself. A failure becomes a
 * pending state override instead, and publishState runs again at the end on both paths.
 */
package com.talnemex.common.player

import com.talnemex.common.api.errors.ApiError
import com.talnemex.common.content.PlayableContent
import com.talnemex.common.content.accessability.WatchAvailabilityState
import com.talnemex.common.content.stream.cases.GetStreamForPlayableContent
import com.talnemex.common.features.advertisement.ObserveAdPlayerState
import com.talnemex.common.player.states.PlayerControllerState
import com.talnemex.utils.Log
import com.talnemex.utils.TvLog
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadStreamAndPlayBlock(private val content: PlayableContent, private val controller: PlayerController) {
    suspend operator fun invoke() {
        PlayerController.currentStream = null
        PlayerController.currentPlayer = null
        PlayerController.userPaused = true
        controller.publishState()
        try {
            val isChromecastActive = controller.isChromecastActive
            // A var, because an active Chromecast session may swap it for a redirected stream; a
            // null redirect keeps the original.
            var resolvedStream = GetStreamForPlayableContent.invoke(content, isChromecastActive)

            if (isChromecastActive) {
                val updatedStream = controller.resolveRedirectOf(streamItem = resolvedStream)
                if (updatedStream != null) {
                    resolvedStream = updatedStream
                }
            }
            if (TvLog.isEnabled()) {
                TvLog.debug(Log.tag, "[np] Stream loaded")
            }
            // Ads count as handled only when the ad state already holds this content's id, so
            // loading the same content again skips setContent.
            val alreadyHandledAds = ObserveAdPlayerState.currentContentId == content.id
            PlayerController.coroutinePlayer.setChapters(resolvedStream.chapters)

            // Stored before the branch, so the stream is kept even when playback waits for ads or
            // is not started.
            PlayerController.currentStream = resolvedStream
            PlayerController.isAutoStartPending = true
            if (!alreadyHandledAds) {
                Log.debugFor(controller, "[np] Handle ads before playing")
                resolvedStream.multipleHeartbeatServices
                ObserveAdPlayerState.setContent(content.id, resolvedStream.ads)
            } else if (PlayerController.adState.canPlay()) {
                Log.debugFor(controller, "[np] Play stream")
                // playStreamOf is called on the Main dispatcher.
                withContext(Dispatchers.Main) {
                    PlayerController.playStreamOf(resolvedStream, isChromecastActive)
                }
            }
            // Success clears any earlier error override and unsets userPaused.
            PlayerController.pendingStateOverride = null
            PlayerController.userPaused = false
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation propagates instead of being shown as a load
            // error.
            throw e
        } catch (e: Throwable) {
            PlayerController.userPaused = false
            val availability = PlayerController.contentState.watchAvailability
            Log.logError(e) { "[np] load stream error $e $availability" }
            val isEligibleForWatch = availability is WatchAvailabilityState.ReadyToWatch ||
                    availability is WatchAvailabilityState.Loading ||
                    availability is WatchAvailabilityState.LoadingBeforeAgeCheck
            val isApiException = e is ApiError
            // Only an ApiError can carry the "not_purchased" code; any other throwable leaves this
            // false.
            val isNotPurchased = isApiException && e.hasError("not_purchased")
            // Example: an ApiError with "not_purchased" while ReadyToWatch gives
            // AvailabilityError. A non-API exception in an eligible state gives PlaybackError(0).
            // An ApiError without that code gives StreamError.
            val errorToShow = when {
                isEligibleForWatch && !isNotPurchased -> if (e !is CancellationException) {
                    if (isApiException) {
                        PlayerControllerState.Error.StreamError(e)
                    } else {
                        PlayerControllerState.Error.PlaybackError(0)
                    }
                } else {
                    null
                }
                else -> {
                    if (TvLog.isEnabled()) {
                        TvLog.debug(Log.tag, "[np] isNotPurchased = $isNotPurchased")
                    }
                    PlayerControllerState.Error.AvailabilityError(e)
                }
            }
            PlayerController.pendingStateOverride = errorToShow
        }
        // Runs after both the success and the error path, so the cleared or new override is
        // published.
        controller.publishState()
    }
}
