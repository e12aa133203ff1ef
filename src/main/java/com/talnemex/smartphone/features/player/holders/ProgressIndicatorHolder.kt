/*
 * Turns a player state into a progress bar level and a percent label through valueProvider. update
 * scales the fraction by the bar's max. updateProgress fills the bar and moves the label with
 * toYOffset. A null value hides the container and leaves the bar untouched.
 */
package com.talnemex.smartphone.features.player.holders

import ag.StringRes
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import player.overlay.PlayerState

class ProgressIndicatorHolder(
    private val container: View,
    private val progressBar: ProgressBar,
    private val percentText: TextView,
    private val valueProvider: (PlayerState) -> Float?
) {

    /**
     * No shift at half of max, and up to half the bar height either way, upward for higher levels;
     * height 200, max 100, progress 75 gives -200 * 25 / 100 = -50.
     */
    private fun toYOffset(progress: Int): Float {
        return -progressBar.height * (progress - progressBar.max / 2).toFloat() / progressBar.max
    }

    private fun updateProgress(mainProgress: Int, secondaryProgress: Int, percent: Int) {
        // The first argument goes to the bar's secondary progress and the second to its primary
        // progress; the label follows the second unless it is 0.
        progressBar.setSecondaryProgress(mainProgress)
        progressBar.setProgress(secondaryProgress)
        val progressOffset = toYOffset(if (secondaryProgress != 0) secondaryProgress else mainProgress)
        val percentageString = progressBar.resources.getString(StringRes.percent_format)
        percentText.text = String.format(percentageString, percent)
        percentText.translationY = progressOffset
    }

    fun update(state: PlayerState) {
        val progressRaw = valueProvider(state)

        if (progressRaw != null) {
            val p = (progressRaw * progressBar.max).toInt()
            // Values past max, up to 200, wrap into a second lap: with max 100, p = 150 fills 100
            // plus (149 % 100) + 1 = 50, and p = 200 gives 100, not 0.
            if (p > progressBar.max && p <= 200) {
                updateProgress(progressBar.max, (p - 1) % progressBar.max + 1, p)
            } else {
                updateProgress(p, 0, p)
            }
        }

        container.visibility = if (progressRaw == null) View.GONE else View.VISIBLE
    }

    companion object {
        const val SEGMENT_COUNT = 8
    }
}
