/*
 * Bundles the state the player overlay renders: screen status, navigation button mode, controller
 * and controls state, related content, and an optional scale state.
 */
package player.overlay

import app.player3.PlayerScaleState
import com.talnemex.common.player.related.RelatedContentState
import com.talnemex.common.player.states.ContentWithAvailabilityState
import com.talnemex.common.player.states.PlayerControllerState
import com.talnemex.smartphone.features.player.state.NavigationButtonMode
import com.talnemex.smartphone.features.player.state.PlayerScreenStatus

internal data class PlayerOverlayScreenState(
    val screenStatus: PlayerScreenStatus,
    val navigationButtonMode: NavigationButtonMode,
    val controllerState: PlayerControllerState,
    val controlsState: PlayerState,
    val relatedContentState: RelatedContentState,
    val scaleState: PlayerScaleState?,
) {
    /**
     * Reads from controllerState on every access, so it always matches that field.
     */
    val playbackState: ContentWithAvailabilityState
        get() = controllerState.contentWithAvailability
}
