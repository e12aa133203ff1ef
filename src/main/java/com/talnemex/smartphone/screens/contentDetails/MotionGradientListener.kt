package com.talnemex.smartphone.screens.contentDetails

import res.CommonColorResources
import res.ViewIds
import android.animation.ArgbEvaluator
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.content.ContextCompat
import databinding.PlayerScreenBinding

/**
 * Keeps the button bar gradient and the trailer volume in step with MotionLayout transition
 * progress.
 */
class MotionGradientListener(
    binding: PlayerScreenBinding,
    private val fragment: VodContentDetailsFragment<*, *>,
) : MotionLayout.TransitionListener {

    /**
     * LayerDrawable background of the button bar that contains both the top and bottom gradients.
     */
    private val layerDrawable = (binding.buttonBar.background?.mutate() as? LayerDrawable)

    /**
     * Separate references to the gradient drawables within the LayerDrawable.
     * These allow us to update the gradient colors independently:
     * - topGradient: from the target color to the interpolated color
     * - bottomGradient: from the interpolated color to the end color
     */
    private val topGradient =
        layerDrawable?.findDrawableByLayerId(ViewIds.topGradientLayer) as? GradientDrawable
    private val bottomGradient =
        layerDrawable?.findDrawableByLayerId(ViewIds.bottomGradientLayer) as? GradientDrawable

    /**
     * Cached colors and evaluator for smooth transitions:
     * - startColor, endColor: both start as the background color
     * - targetColor: color the top gradient starts from
     * - argbEvaluator: Interpolates between colors based on transition progress
     */
    private val argbEvaluator = ArgbEvaluator()
    /**
     * requireContext() throws if the fragment is not attached, so this listener must be built
     * while it is attached.
     */
    private val initialColor = ContextCompat.getColor(fragment.requireContext(), CommonColorResources.background)
    private val startColor = initialColor
    private val endColor = initialColor
    /**
     * Stays 0 (fully transparent) unless set elsewhere, so the top of the gradient starts
     * transparent.
     */
    private var targetColor: Int = 0

    override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) {
        // Start is checked by startId here but by endId in onTransitionChange, so both ends must
        // be recognised by isSupportedCode for updates to run throughout.
        if (isSupportedCode(startId) && motionLayout != null) {
            val progress = motionLayout.progress
            updateColors(progress)
            fragment.applyTrailerVolumeFor(progress)
        }
    }

    override fun onTransitionChange(
        motionLayout: MotionLayout?,
        startId: Int,
        endId: Int,
        progress: Float
    ) {
        if (isSupportedCode(endId)) {
            updateColors(progress)
            fragment.applyTrailerVolumeFor(progress)
        }
    }

    override fun onTransitionCompleted(motionLayout: MotionLayout, transitionId: Int) {
        // At either rest state, the poster transition is enabled and made current only while the
        // poster is hidden; otherwise it is disabled so swipes cannot start it.
        if (transitionId == ViewIds.startState) {
            if (fragment.isPosterHidden) {
                // Progress is reset before switching transitions so the poster transition starts
                // from its beginning.
                motionLayout.setInterpolatedProgress(0f)
                motionLayout.getTransition(ViewIds.posterTransition).setEnabled(true)
                motionLayout.setTransition(ViewIds.posterTransition)
            } else {
                motionLayout.getTransition(ViewIds.posterTransition)
                    .setEnabled(false)
            }
        } else if (transitionId == ViewIds.endState) {
            if (fragment.isPosterHidden) {
                motionLayout.setInterpolatedProgress(0f)
                motionLayout.getTransition(ViewIds.posterTransition).setEnabled(true)
                motionLayout.setTransition(ViewIds.posterTransition)
            } else {
                motionLayout
                    .getTransition(ViewIds.posterTransition)
                    .setEnabled(false)
            }
        }
        // Reapplies colors and volume from the final progress, so the resting state matches even
        // if the last change callback was missed.
        if (isSupportedCode(transitionId)) {
            val progress = motionLayout.progress
            updateColors(progress)
            fragment.applyTrailerVolumeFor(progress)
        }
    }

    override fun onTransitionTrigger(
        motionLayout: MotionLayout?,
        triggerId: Int,
        positive: Boolean,
        progress: Float
    ) {
        if (isSupportedCode(triggerId)) {
            updateColors(progress)
            fragment.applyTrailerVolumeFor(progress)
        }
    }

    /**
     * Updates gradient colors.
     *
     * @param progress Transition progress from 0.0 to 1.0
     */
    private fun updateColors(progress: Float) {
        // Progress 0 gives startColor, 1 gives targetColor; 0.5 blends each ARGB channel halfway.
        val midColor = argbEvaluator.evaluate(progress, startColor, targetColor) as Int
        // Both gradients share midColor so the two layers meet without a visible seam.
        topGradient?.colors = intArrayOf(targetColor, midColor)
        bottomGradient?.colors = intArrayOf(midColor, endColor)
    }


}
