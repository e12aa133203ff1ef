/*
 * Tracks the video's scaling mode and the mode a cycle would switch to, and publishes both as one
 * state flow. Changing sizes or auto-scale rebuilds the state. With auto-scale off, the mode stays
 * CENTER_INSIDE and no next mode is offered. With auto-scale on, the mode comes from the stored
 * preference.
 */
package com.talnemex.common.player

import com.talnemex.eventbasedplayer.state.PlayerScaleType
import com.talnemex.eventbasedplayer.state.VideoSize
import com.talnemex.tools.preferences.StringPreference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import app.player3.PlayerScaleState
import kotlin.math.abs

class VideoScaleController {
    private val scaleStateFlow = MutableStateFlow(PlayerScaleState(PlayerScaleType.CENTER_INSIDE, null))
    private var videoSize = VideoSize(0, 0)
    private var surfaceSize = VideoSize(0, 0)
    private var autoScale: Boolean = false

    internal fun subscript(): Flow<PlayerScaleState> = scaleStateFlow

    fun setAutoScale(enabled: Boolean) {
        this.autoScale = enabled
        updateScaleState()
    }

    fun cycleScaleType() {
        // A null next type turns this into a no-op, which happens when auto-scale is off or the
        // aspect ratios match.
        val newCurrent = scaleStateFlow.value.nextScaleType
        if (newCurrent != null) {
            SCALE_TYPE_PREF.value = newCurrent.name
            scaleStateFlow.value = scaleStateFlow.value.copy(
                currentScaleType = newCurrent
            )
            // This must run after the previous assignment because nextScaleType reads the type
            // just stored. For example, after moving to CENTER_CROP, the next type becomes FIT_XY.
            scaleStateFlow.value = scaleStateFlow.value.copy(
                nextScaleType = nextScaleType()
            )
        }
    }

    private fun nextScaleType(): PlayerScaleType? {
        // A next type exists only when the aspect ratios differ.
        val differRatios = videoSize.aspectRatiosDiffer(surfaceSize)
        return if (differRatios) {
            when (scaleStateFlow.value.currentScaleType) {
                PlayerScaleType.CENTER_INSIDE -> PlayerScaleType.CENTER_CROP
                PlayerScaleType.CENTER_CROP -> PlayerScaleType.FIT_XY
                PlayerScaleType.FIT_XY -> PlayerScaleType.CENTER_INSIDE
            }
        } else {
            null
        }
    }

    private fun updateScaleState() {
        scaleStateFlow.value = if (!autoScale) {
            PlayerScaleState(PlayerScaleType.CENTER_INSIDE, null)
        } else {
            PlayerScaleState(getStoredScaleType(), nextScaleType())
        }
    }

    fun updateSizes(videoSize: VideoSize, surfaceSize: VideoSize) {
        this.videoSize = videoSize
        this.surfaceSize = surfaceSize
        updateScaleState()
    }

    private fun VideoSize.aspectRatiosDiffer(other: VideoSize): Boolean {
        val videoRatio = width.toFloat() / height
        val surfaceRatio = other.width.toFloat() / other.height
        // With zero sizes, including the initial ones, both ratios are NaN and this returns false.
        // For example, a 1.778 video on a 1.75 surface differs by 0.028, which is above the 0.018
        // tolerance.
        return abs(videoRatio - surfaceRatio) > videoRatio * 0.01f // 1% difference
    }

    companion object {
        private val SCALE_TYPE_PREF = StringPreference("scale_type", "CENTER_INSIDE")

        /**
         * An unknown stored name falls back to CENTER_INSIDE.
         */
        fun getStoredScaleType(): PlayerScaleType = PlayerScaleType.values().firstOrNull { it.name == SCALE_TYPE_PREF.value }
                ?: PlayerScaleType.CENTER_INSIDE
    }
}
