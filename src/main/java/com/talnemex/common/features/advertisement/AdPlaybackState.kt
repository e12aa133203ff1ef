/*
 * Models ad playback as either an active ad session or an idle state. The active session carries
 * the web player's URL and parameters, UI flags, and callbacks for the start and end of ad
 * sequences and chunks.
 */
package com.talnemex.common.features.advertisement

sealed class AdPlaybackState {
    open val isActive: Boolean = false

    data class Active(
        val webPlayerUrl: String,
        val webPlayerParams: AdWebPlayerParams,
        val controlsVisible: Boolean,
        val isLoading: Boolean,
        val adsPaused: Boolean,
        val onAdSequenceStarted: () -> Unit,
        val onAdSequenceCompleted: () -> Unit,
        val onAdChunkStarted: () -> Unit,
        val onAdChunkCompleted: () -> Unit
    ) : AdPlaybackState()

    data class Idle(
        val contentPlaybackAllowed: Boolean = false
    ) : AdPlaybackState() {
        /**
         * For an idle state, isActive mirrors contentPlaybackAllowed, so Idle() with the default
         * reports false.
         */
        override val isActive: Boolean = contentPlaybackAllowed
    }
}
