/*
 * Donut progress view that adds a setText which ignores its argument, so calling it leaves the
 * view unchanged.
 */
package com.talnemex.common.player.widgets

import android.content.Context
import android.util.AttributeSet
import com.github.lzyzsd.circleprogress.DonutProgress

class DonutProgressNoText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : DonutProgress(context, attrs, defStyleAttr) {

    fun setText(txt: String?) {}
}
