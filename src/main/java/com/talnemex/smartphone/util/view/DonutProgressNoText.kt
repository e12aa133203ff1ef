/*
 * Extends DonutProgress and passes every constructor argument through unchanged.
 */
package com.talnemex.smartphone.util.view

import android.content.Context
import android.util.AttributeSet
import com.github.lzyzsd.circleprogress.DonutProgress

class DonutProgressNoText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : DonutProgress(context, attrs, defStyleAttr) {

    /**
     * Ignores its argument, null included, so calls to it change nothing.
     */
    fun setText(text: String?) = Unit
}
