package com.talnemex.common.player

import android.app.Application
import com.talnemex.common.player.states.ContentStatus
import com.talnemex.common.player.states.ContentWithAvailabilityState
import com.talnemex.common.player.states.PlayerControllerState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

/**
 * The app's single player: holds the player state that screens observe (what content is open and
 * whether it plays). Starting playback streams is not here yet; the state starts idle with no
 * content and returns there on [stop].
 */
object PlayerController {

    private var application: Application? = null

    private val playerStateMutableFlow = MutableStateFlow(PlayerControllerState.initial)

    val playerStateFlow: StateFlow<PlayerControllerState> = playerStateMutableFlow.asStateFlow()

    val playerStateAsFlow: Flow<PlayerControllerState>
        get() = playerStateFlow

    @JvmName("requirePlayerStateFlow") fun getPlayerStateFlow(): StateFlow<PlayerControllerState> = playerStateFlow

    /**
     * The content open in the player, null while none; an unchanged status is not repeated.
     */
    val contentFlow: Flow<ContentStatus?> = playerStateFlow
        .map { it.contentWithAvailability.contentStatus }
        .distinctUntilChanged()

    /**
     * True while the player screen is expanded to full screen.
     */
    @Volatile
    var isReady: Boolean = false

    /**
     * The player volume, 0 when muted.
     */
    @Volatile
    var volume: Float = 1f

    /**
     * Called once on the main thread when the main screen starts; later calls keep the first
     * application.
     */
    fun init(application: Application) {
        if (this.application == null) {
            this.application = application
        }
    }

    /**
     * Keeps the current playback kind and replaces the content the player shows.
     */
    fun updateContentState(state: ContentWithAvailabilityState) {
        playerStateMutableFlow.update {
            when (it) {
                is PlayerControllerState.Advertising -> it.copy(contentWithAvailability = state)
                is PlayerControllerState.Idle -> it.copy(contentWithAvailability = state)
                is PlayerControllerState.Loading -> it.copy(contentWithAvailability = state)
                is PlayerControllerState.Playback -> it.copy(contentWithAvailability = state)
            }
        }
    }

    /**
     * True while the player is doing anything other than idling.
     */
    fun observePlayerActive(): Flow<Boolean> = playerStateFlow
        .map { it !is PlayerControllerState.Idle }
        .distinctUntilChanged()

    fun isPlayerActiveFlow(): Flow<Boolean> = observePlayerActive()

    /**
     * Leaves the open content for the player's default: the initial idle state with nothing open.
     */
    fun openDefaultContent() {
        playerStateMutableFlow.value = PlayerControllerState.initial
    }

    /**
     * Closes the open content: the player goes back to its initial idle state.
     */
    fun stop() {
        playerStateMutableFlow.value = PlayerControllerState.initial
    }
}
