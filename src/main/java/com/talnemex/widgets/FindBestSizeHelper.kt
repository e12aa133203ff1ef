/*
 * Measures text at candidate sizes and hands TextSizeSearcher.binarySearch a probe that answers -1
 * when the text fits the available space and 1 when it does not. Line spacing and the line limit
 * can be changed, so the owning view can keep them in step with its own settings.
 */
package com.talnemex.widgets

import android.graphics.RectF
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import search.TextSizeSearcher

class FindBestSizeHelper(
    sourcePaint: TextPaint,
    private var lineSpacingMultiplier: Float,
    private var lineSpacingAdd: Float,
    private var maxLines: Int
) {
    /**
     * A copy of the source paint, so changing its text size while probing leaves the view's own
     * paint untouched.
     */
    private val paint = TextPaint().apply { set(sourcePaint) }
    private val textBounds = RectF()

    // Returns -1 when the text fits into the available space at the given size, 1 otherwise.
    private fun fitsAtSize(textSize: Int, availableSpace: RectF, text: CharSequence): Int {
        paint.textSize = textSize.toFloat()
        // A single line is checked without wrapping: its height is the font spacing and its width
        // is the whole measured run.
        if (maxLines == 1) {
            textBounds.bottom = paint.fontSpacing
            textBounds.right = paint.measureText(text, 0, text.length)
        } else {
            val layout = StaticLayout(text, paint, availableSpace.right.toInt(), Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingAdd, true)

            textBounds.bottom = layout.height.toFloat()
            textBounds.right = if (layout.lineCount <= maxLines) {
                (0 until layout.lineCount).map { layout.getLineMax(it) }.maxOrNull() ?: availableSpace.right
            } else {
                availableSpace.right
            }
        }

        textBounds.offsetTo(0f, 0f)
        return if (availableSpace.contains(textBounds)) -1 else 1
    }

    fun findBestTextSize(minSize: Int, maxSize: Int, availableSpace: RectF, text: CharSequence): Int =
        TextSizeSearcher.binarySearch(minSize, maxSize) { fitsAtSize(it, availableSpace, text) }

    fun setMaxLines(lines: Int) {
        this.maxLines = lines
    }

    fun setSpacingAdd(add: Float) {
        this.lineSpacingAdd = add
    }

    fun setSpacingMultiplier(multiplier: Float) {
        this.lineSpacingMultiplier = multiplier
    }

    companion object
}
