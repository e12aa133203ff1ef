package playerstate

import com.talnemex.common.player.states.ContentStatus
import com.talnemex.smartphone.screens.player.MinimizableState

/**
 * What the player overlay reports to the main screen: where the minimizable player is (hidden,
 * expanded, collapsed or moving between them), the content it shows and what the overlay allows.
 * A holder made from a state alone describes an overlay without content.
 */
data class MinimizableStateHolder(
    val state: MinimizableState,
    val playerContent: ContentStatus? = null,
    val canMinimize: Boolean = true,
    val showFullScreenButton: Boolean = false,
    val isPaused: Boolean = false,
) {
    val minimizableState: MinimizableState
        get() = state

    /**
     * The bottom bar stays in view unless the player covers it expanded.
     */
    val isBottomBarShown: Boolean
        get() = state !is MinimizableState.Shown.Expanded

    /**
     * The player collapses into the mini player rather than closing.
     */
    val isMinimized: Boolean
        get() = canMinimize

    /**
     * An expanded video player covers the screen below it; an audio player leaves it in view.
     */
    val hidesContent: Boolean
        get() = state is MinimizableState.Shown.Expanded &&
            playerContent != null &&
            playerContent.identity?.isAudio() != true

    /**
     * A player that can't stay as a mini player takes the details screen opened for it along when it
     * leaves the expanded state.
     */
    val shouldPopBack: Boolean
        get() = !canMinimize
}
