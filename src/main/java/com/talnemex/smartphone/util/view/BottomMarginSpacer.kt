package com.talnemex.smartphone.util.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.talnemex.smartphone.R

class BottomMarginSpacer @JvmOverloads constructor(
    context: Context,
    set: AttributeSet? = null,
    style: Int = 0,
    theme: Int = 0
) : View(context, set, style, theme) {

    private var bottomMargin = 0
    private val insetsEnabled: Boolean

    init {
        val array = context.obtainStyledAttributes(set, R.styleable.BottomMarginSpacer, style, 0)
        insetsEnabled = array.getBoolean(R.styleable.BottomMarginSpacer_insetsEnabled, false)
        attachBottomContentPadding(this, insetsEnabled) { value ->
            bottomMargin = value
            // Before the view gets layout params this does nothing, and the stored margin is
            // applied once params arrive.
            applyLayoutParams(layoutParams)
        }
    }

    /**
     * Every params object passed in is rewritten, so callers cannot set another size.
     */
    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        applyLayoutParams(params)
    }

    private fun applyLayoutParams(params: ViewGroup.LayoutParams?) {
        params?.let {
            it.width = 1
            // The height stays at least 1 px when there is no bottom margin.
            it.height = if (bottomMargin > 0) bottomMargin else 1
            super.setLayoutParams(it)
        }
    }

    // Only takes up space, draws nothing.
    override fun draw(canvas: Canvas) {}
}
