/*
 * Stands in for ScaleTransformer of the DiscreteScrollView library (com.yarolegovich:discrete-scrollview), which no
 * registry here serves: pages shrink from maxScale in the centre to minScale one page away, about their centre.
 */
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
        val closeness = 1f - abs(position)
        val scale = minScale + (maxScale - minScale) * closeness
        item.scaleX = scale
        item.scaleY = scale
    }

    class Builder {
        private var minScale = 0.8f
        private var maxScale = 1f

        fun setMinScale(scale: Float) = apply { minScale = scale }

        fun setMaxScale(scale: Float) = apply { maxScale = scale }

        fun build() = ScaleTransformer(minScale, maxScale)
    }
}
