/*
 * Draws one PIN digit indicator as a filled background oval, plus a second oval that grows from
 * the center to fill it when the digit is marked and shrinks back when unmarked. Assigning `set`
 * drives the animator, whose frames write `progress` and invalidate, and onDraw reads `progress`
 * to size the inner oval.
 */
package com.talnemex.smartphone.screens.personal.security.pin.view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.talnemex.kotlin.extensions.view.getColorCompat
import com.talnemex.smartphone.util.view.resolveColorFromContext
import ag.AttrIds
import resources.CommonColorResources

class PinDigitView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private val backgroundPaint = Paint().apply {
        color = context.getColorCompat(CommonColorResources.pinDigitBackground)
        style = Paint.Style.FILL
        isAntiAlias = true
    }
    private val progressPaint = Paint().apply {
        color = context.resolveColorFromContext(AttrIds.pinDigitProgress)
        style = Paint.Style.FILL
        isAntiAlias = true
    }
    private var progress: Float = 0f
    /**
     * Runs from 0 to 1 over the platform's short animation time, and each frame goes through
     * updateProgress.
     */
    private val animator = ObjectAnimator.ofFloat(0f, 1f).apply {
        duration = context.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
        addUpdateListener(::updateProgress)
    }
    private var selected: Boolean = false

    private fun updateProgress(animator: ValueAnimator) {
        (animator.animatedValue as? Float)?.let {
            progress = it
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat()
        val h = height.toFloat()
        // Skips drawing until the view has been laid out with a nonzero size.
        if (w <= 0 || h <= 0) return

        // Draw background circle inset by 1.5f
        val strokeWidth = 3f
        canvas.drawOval(
            strokeWidth / 2f,
            strokeWidth / 2f,
            w - strokeWidth / 2f,
            h - strokeWidth / 2f,
            backgroundPaint
        )

        // Nothing more is drawn at zero progress. For example, with w = 40 and progress 0.5, anim
        // = 20 gives left 11.5 and right 28.5. At progress 1 the inner oval matches the
        // background's 1.5 to 38.5 inset.
        val ratio = progress.takeIf { it > 0 && it <= 1f } ?: return
        val anim = ratio * w
        val animH = ratio * h
        // Draw centered progress circle
        canvas.drawOval(
            (w - anim) / 2f + strokeWidth / 2f,
            (h - animH) / 2f + strokeWidth / 2f,
            (w + anim) / 2f - strokeWidth / 2f,
            (h + animH) / 2f - strokeWidth / 2f,
            progressPaint
        )
    }

    var set: Boolean
        get() = selected
        set(value) {
            // Assigning the same value again does nothing, so an animation that is running is not
            // restarted.
            if (selected != value) {
                selected = value
                // Stops any running animation first so its frames stop overwriting progress.
                // Progress is then preset to where the new run starts: 0 going forward, 1 when
                // reversed.
                animator.cancel()
                if (selected) {
                    progress = 0f
                    animator.start()
                } else {
                    progress = 1f
                    animator.reverse()
                }
            }
        }
}
