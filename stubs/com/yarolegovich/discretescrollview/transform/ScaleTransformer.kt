// Stands in for the DiscreteScrollView library's ScaleTransformer (see DiscreteScrollView.kt in stubs): the middle
// item at maxScale, its neighbours shrinking towards minScale with their distance from the middle.
package com.yarolegovich.discretescrollview.transform

import android.view.View
import kotlin.math.abs

class ScaleTransformer private constructor(
    private val minScale: Float,
    private val maxScale: Float,
) : DiscreteScrollItemTransformer {

    override fun transformItem(item: View, position: Float) {
        item.pivotX = item.width / 2f
        item.pivotY = item.height / 2f
        val closeness = 1f - abs(position).coerceAtMost(1f)
        val scale = minScale + (maxScale - minScale) * closeness
        item.scaleX = scale
        item.scaleY = scale
    }

    class Builder {
        private var minScale = 0.8f
        private var maxScale = 1f

        fun setMinScale(scale: Float): Builder = apply { minScale = scale }

        fun setMaxScale(scale: Float): Builder = apply { maxScale = scale }

        fun build(): ScaleTransformer = ScaleTransformer(minScale, maxScale)
    }
}
