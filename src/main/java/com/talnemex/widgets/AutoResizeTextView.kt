/*
 * TextView that shrinks its text to the largest pixel size, between minTextSize and maxTextSize,
 * at which the displayed text fits the content area. onMeasure stores the space left inside the
 * compound padding. Changes to the text, the size or the line limit then run FindBestSizeHelper's
 * search and apply the result in pixels. The text-size setters replace the upper bound instead of
 * setting the size directly.
 */
package com.talnemex.widgets

import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue

class AutoResizeTextView constructor(context: Context, attrs: AttributeSet) : BaseTextView(context, attrs) {
    private lateinit var availableSpaceRect: RectF

    private var sizeFinder: FindBestSizeHelper? = null
    /**
     * Read after the superclass constructor has applied the XML attributes, so it starts as the
     * size from the layout or style, in pixels.
     */
    private var maxTextSize: Float = this.textSize
    private var minTextSize = 20f

    init {
        initialize()
    }

    private fun resizeText() {
        // Skips resizing until onMeasure has stored a positive width and height, because the fresh
        // RectF holds zeros.
        if (availableSpaceRect.bottom <= 0) {
            return
        }
        if (availableSpaceRect.right <= 0) {
            return
        }

        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, findBestTextSize())
    }

    private fun findBestTextSize(): Float {
        val finder = sizeFinder!!
        // Sizes the text as the view will draw it, after any transformation method, and falls back
        // to the raw text when there is none.
        val text = transformationMethod?.getTransformation(text, this) ?: text

        return finder.findBestTextSize(
            minTextSize.toInt(),
            maxTextSize.toInt(),
            availableSpaceRect,
            text
        ).toFloat()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)

        // An UNSPECIFIED dimension gets an infinite limit, so it never rules out a size.
        val widthLimit = if (widthMode == MeasureSpec.UNSPECIFIED) Float.POSITIVE_INFINITY else MeasureSpec.getSize(widthMeasureSpec).toFloat()
        val heightLimit = if (heightMode == MeasureSpec.UNSPECIFIED) Float.POSITIVE_INFINITY else MeasureSpec.getSize(heightMeasureSpec).toFloat()

        availableSpaceRect.right = widthLimit - compoundPaddingLeft - compoundPaddingRight
        availableSpaceRect.bottom = heightLimit - compoundPaddingTop - compoundPaddingBottom
    }

    override fun onSizeChanged(w: Int, h: Int, oldW: Int, oldH: Int) {
        super.onSizeChanged(w, h, oldW, oldH)
        // sizeFinder is still null while the superclass constructor calls these overrides, before
        // initialize runs, so each override falls back to plain TextView behaviour at that point.
        if (sizeFinder == null) {
            return
        }
        if (w != oldW || h != oldH) {
            refitText()
        }
    }

    override fun onTextChanged(text: CharSequence, start: Int, before: Int, after: Int) {
        super.onTextChanged(text, start, before, after)
        if (sizeFinder == null) {
            return
        }
        refitText()
    }

    override fun setLineSpacing(add: Float, mult: Float) {
        super.setLineSpacing(add, mult)
        sizeFinder?.apply {
            setSpacingMultiplier(mult)
            setSpacingAdd(add)
        }
    }

    override fun setLines(lines: Int) {
        super.setLines(lines)
        sizeFinder?.apply {
            setMaxLines(lines)
            refitText()
        }
    }

    override fun setMaxLines(maxLines: Int) {
        super.setMaxLines(maxLines)
        sizeFinder?.apply {
            setMaxLines(maxLines)
            refitText()
        }
    }

    override fun setSingleLine() {
        super.setSingleLine()
        sizeFinder?.apply {
            setMaxLines(1)
            refitText()
        }
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        super.setText(text, type)
        if (sizeFinder == null) {
            return
        }

        resizeText()
    }

    override fun setTextSize(size: Float) {
        if (sizeFinder == null) {
            super.setTextSize(size)
        } else {
            // The bare setter takes sp. For example, 16 at a scaled density of 2 becomes an upper
            // bound of 32 px.
            this.maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, resources.displayMetrics)
            resizeText()
        }
    }

    fun initialize() {
        availableSpaceRect = RectF()
        sizeFinder = FindBestSizeHelper(paint, lineSpacingMultiplier, lineSpacingExtra, maxLines)
    }

    override fun setSingleLine(singleLine: Boolean) {
        super.setSingleLine(singleLine)
        sizeFinder?.apply {
            // Turning single-line off lifts the helper's limit to Integer.MAX_VALUE lines.
            setMaxLines(if (singleLine) 1 else Integer.MAX_VALUE)
            refitText()
        }
    }

    override fun setTextSize(unit: Int, size: Float) {
        if (sizeFinder == null) {
            super.setTextSize(size)
        } else {
            this.maxTextSize = TypedValue.applyDimension(unit, size, resources.displayMetrics)
            resizeText()
        }
    }

    private fun refitText() {
        resizeText()
    }
}
