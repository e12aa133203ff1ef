package com.talnemex.widgets

import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.View.MeasureSpec
import kotlin.math.roundToInt

/**
 * Keeps an image view at a width-to-height aspect ratio (from the imageAspectRatio attribute or
 * setAspectRatio): when one side is fixed by the parent, the other is measured from it. Without a
 * ratio the view measures as usual.
 */
internal class ImageSizer(private val view: View, attrs: AttributeSet? = null) {

    class MeasureResult(val widthMeasureSpec: Int, val heightMeasureSpec: Int)

    private var aspectRatio: Float? = null

    init {
        if (attrs != null) {
            val a = view.context.obtainStyledAttributes(attrs, com.talnemex.smartphone.R.styleable.ImageSizer)
            try {
                aspectRatio = a.getFloat(com.talnemex.smartphone.R.styleable.ImageSizer_imageAspectRatio, 0f).takeIf { it > 0f }
            } finally {
                a.recycle()
            }
        }
    }

    fun setAspectRatio(ratio: Float) {
        aspectRatio = ratio.takeIf { it > 0f }
        view.requestLayout()
    }

    /**
     * New measure specs, or null to measure with the given ones.
     */
    fun measure(widthMeasureSpec: Int, heightMeasureSpec: Int): MeasureResult? {
        val ratio = aspectRatio ?: return null
        val widthExact = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
        val heightExact = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
        return when {
            // A width of 300 with ratio 1.5 gives a height of 200.
            widthExact && !heightExact -> {
                val height = (MeasureSpec.getSize(widthMeasureSpec) / ratio).roundToInt()
                MeasureResult(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
            }

            heightExact && !widthExact -> {
                val width = (MeasureSpec.getSize(heightMeasureSpec) * ratio).roundToInt()
                MeasureResult(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec)
            }

            else -> null
        }
    }

    /**
     * The measured size already keeps the ratio, so the bounds are laid out as given (null).
     */
    @Suppress("UNUSED_PARAMETER")
    fun layout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int): Rect? = null
}
