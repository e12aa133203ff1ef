/*
 * Drives the double-tap seek overlay on the player screen. Each tap reported to
 * onDoubleTapProgress shows the forward or backward container, starts its animated icon, moves the
 * circle tap ripple to the touch point and shows the running total of seconds. The total resets
 * whenever a hidden container is shown, so changing direction starts counting again from zero. The
 * callback set in init hides both containers and stops the icons when the circle animation ends,
 * so the next tap begins a new run.
 */
package com.talnemex.smartphone.features.player

import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.talnemex.eventbasedplayer.state.RewindDirection
import com.talnemex.utils.Log
import app.ui.binding.PlayerScreenBinding
import res.DrawableRes
import res.PluralsRes

class DoubleTapRewindHolder(binding: PlayerScreenBinding) {
    private val rootLayout: ConstraintLayout = binding.root
    private val forwardRewindContainer: FrameLayout = binding.forwardRewindContainer

    private val backwardRewindContainer: FrameLayout = binding.backwardRewindContainer
    private val forwardRewindText: TextView = binding.forwardRewindText
    private val backwardRewindText: TextView = binding.backwardRewindText

    private val circleClipTapView: CircleClipTapView = binding.circleClipTapView


    private val forwardIcon: AnimatedVectorDrawableCompat?
    private val backwardIcon: AnimatedVectorDrawableCompat?

    private var accumulatedSeconds = 0

    init {
        forwardIcon = AnimatedVectorDrawableCompat.create(
            binding.root.context,
            DrawableRes.rewindForward,
        )

        backwardIcon = AnimatedVectorDrawableCompat.create(
            rootLayout.context,
            DrawableRes.rewindBackward,
        )

        // Puts the icons in the top drawable slot, above the text; create returns null if the
        // drawable can't be built, and then no icon is drawn.
        forwardRewindText.setCompoundDrawablesWithIntrinsicBounds(null, forwardIcon, null, null)
        backwardRewindText.setCompoundDrawablesWithIntrinsicBounds(null, backwardIcon, null, null)


        // Ends a run: hiding both containers makes the next tap in either direction reset the
        // total.
        circleClipTapView.setPerformAtEnd {
            forwardRewindContainer.isInvisible = true
            backwardRewindContainer.isInvisible = true

            forwardIcon?.stop()
            backwardIcon?.stop()
        }
    }

    /**
     * The step is added before formatting. For example, three forward taps of 10 seconds show the
     * plural string with 30, and the quantity picks the plural form.
     */
    private fun updateRewindText(forward: Boolean, frameSeconds: Int) {
        accumulatedSeconds += frameSeconds
        val text = if (forward) forwardRewindText else backwardRewindText
        text.text = rootLayout.resources
            .getQuantityString(PluralsRes.rewindSeconds, accumulatedSeconds, accumulatedSeconds)
    }

    fun onDoubleTapProgress(
        direction: RewindDirection,
        eventX: Float,
        eventY: Float,
        frameSeconds: Int,
    ) {
        Log.debugFor(this, "onDoubleTapProgressUp = $eventX, $eventY")
        when (direction) {
            RewindDirection.FORWARD -> {
                // Runs only on the first forward tap of a run; later taps just add to the total.
                if (!forwardRewindContainer.isVisible) {
                    accumulatedSeconds = 0
                    backwardRewindContainer.isInvisible = true
                    forwardRewindContainer.isVisible = true
                    forwardIcon?.start()
                }
                // Restarts the ripple on every tap and places it at the new touch point.
                circleClipTapView.resetAnimation {
                    circleClipTapView.updatePosition(eventX, eventY)
                }

                updateRewindText(forward = true, frameSeconds = frameSeconds)
            }

            RewindDirection.BACKWARD -> {
                // Mirrors the forward case, hiding the forward container so only one direction
                // shows.
                if (!backwardRewindContainer.isVisible) {
                    accumulatedSeconds = 0
                    forwardRewindContainer.isInvisible = true
                    backwardRewindContainer.isVisible = true
                    backwardIcon?.start()
                }

                circleClipTapView.resetAnimation {
                    circleClipTapView.updatePosition(eventX, eventY)
                }

                updateRewindText(forward = false, frameSeconds = frameSeconds)
            }

            else -> circleClipTapView.circleAnimator.end()
        }
    }
}
