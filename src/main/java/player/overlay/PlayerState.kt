/*
 * Models overlay visibility as a sealed hierarchy: hidden, with a lock flag and optional volume or
 * brightness values, or shown, either idle or expanded.
 */
package player.overlay

import app.difflist.items.PlaybackOptionsState

sealed class PlayerState {

    data class Hidden(
        val isLocked: Boolean,
        val showVolumeValue: Float?,
        val showBrightnessValue: Float?,
    ) : PlayerState()

    sealed class Shown : PlayerState() {

        object Idle : Shown()

        sealed class Expanded : Shown() {

            /**
             * Both expanded variants carry playback options, so callers can read them without
             * matching on the variant.
             */
            abstract val optionsState: PlaybackOptionsState

            data class Controls(
                val relatedExpanded: Boolean,
                override val optionsState: PlaybackOptionsState,
            ) : Expanded()

            data class Options(
                override val optionsState: PlaybackOptionsState,
            ) : Expanded()
        }
    }
}
