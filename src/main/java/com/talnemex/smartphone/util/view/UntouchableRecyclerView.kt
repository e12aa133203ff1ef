/*
 * A RecyclerView that ignores touch: it never intercepts and never consumes events, so touches
 * pass to its children or fall back to its parents.
 */
package com.talnemex.smartphone.util.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class UntouchableRecyclerView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    override fun onTouchEvent(ev: MotionEvent?): Boolean = false

    override fun onInterceptTouchEvent(e: MotionEvent?): Boolean = false
}
