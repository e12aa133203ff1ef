/*
 * Chooses the label's text from playback state and whether controls are visible, passing null to
 * setTextOrGone when no case applies, including a null state.
 */
package com.talnemex.smartphone.features.player.holders

import android.widget.TextView
import com.talnemex.eventbasedplayer.state.PlaybackState
import com.talnemex.kotlin.extensions.view.setTextOrGone
import resources.StringRes

class BufferingLabelHolder(private val label: TextView) {
    /**
     * Lazy, so both strings are read and joined on two lines only once, on first use.
     */
    private val switchToAutoText: String by lazy { "${label.resources.getString(StringRes.buffering)}\n${label.resources.getString(StringRes.switch_to_auto)}" }

    fun update(state: PlaybackState?, isControlsVisible: Boolean) {
        val isAudioOnly = state?.tracksInfo?.isAudioOnlyActive == true
        val text = when {
            // Buffering wins over audio-only; the two-line switch-to-auto hint is shown only while
            // buffering video with controls hidden.
            state?.buffering == true -> when {
                !isAudioOnly && !isControlsVisible -> switchToAutoText
                else -> label.resources.getString(StringRes.buffering)
            }

            isAudioOnly && !isControlsVisible -> label.resources.getString(StringRes.audio_only)
            else -> null
        }
        label.setTextOrGone(text)
    }
}
