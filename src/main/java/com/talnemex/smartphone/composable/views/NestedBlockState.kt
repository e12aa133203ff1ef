package com.talnemex.smartphone.composable.views

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Modifier

/**
 * Holds the height and offset of one top block; a savedHeight of Int.MAX_VALUE means "use the
 * measured height" in effectiveHeight.
 */
class NestedBlockState(private var savedHeight: Int = 0, private var fixed: Boolean = true, initialOffset: Float = 0f) {
    private val offset = Animatable(initialOffset)
    private var fraction = Animatable(0f)
        .apply {
            updateBounds(0f, 1f)
        }
    private val fractionState = derivedStateOf { fraction.value }
    private val heightState = mutableIntStateOf(0)

    private fun currentHeight() = heightState.intValue

    private fun setHeight(height: Int) {
        heightState.intValue = height
    }

    fun fractionValue() = fractionState.value

    fun updateHeight(height: Int) {
        // Unchanged heights are skipped so offset bounds are not reset on every measure pass.
        if (height == currentHeight()) return
        // Example: height 300 with effectiveHeight 100 gives offset bounds -200..0; with
        // effectiveHeight 0 or at least 300 the bounds are -300..0.
        val oldMax = -height.toFloat()
        val px = effectiveHeight().takeIf { it < height }
        offset.updateBounds(oldMax + (px ?: 0), 0f)
        setHeight(height)
        // When not fixed, savedHeight follows every new measured height, so effectiveHeight tracks
        // the layout.
        if (!fixed) {
            savedHeight = restHeight()
        }
    }

    fun restHeight() = currentHeight()

    fun effectiveHeight() = if (savedHeight != Int.MAX_VALUE) savedHeight else currentHeight()

    /**
     * Animatable fraction of the block, bounded to 0..1.
     */
    fun fractionAnimatable() = fraction

    /**
     * Animatable vertical offset of the block, bounded in [updateHeight].
     */
    fun offsetAnimatable() = offset

    /**
     * Sets block state as a side effect while building a modifier chain and returns the receiver
     * unchanged.
     */
    /**
     * How far the block is rolled up now, in px (0 when it shows whole).
     */
    val offsetValue: Float get() = -offset.value

    /**
     * A foldable block rolls up until [keptHeight] px of it stay.
     */
    fun fillIfFoldable(modifier: Modifier, keptHeight: Int): Modifier =
        modifier.withFixed(true).withSavedHeight(keptHeight)

    /**
     * A block that doesn't fold keeps its measured height; a foldable one rolls up whole.
     */
    fun fillIfNotFoldable(modifier: Modifier, foldable: Boolean): Modifier =
        if (foldable) fillIfFoldable(modifier, 0) else modifier.withFixed(false).withSavedHeight(Int.MAX_VALUE)

    fun Modifier.withFixed(fixed: Boolean): Modifier {
        this@NestedBlockState.fixed = fixed
        return this
    }

    fun Modifier.withSavedHeight(height: Int): Modifier {
        this@NestedBlockState.savedHeight = height
        return this@withSavedHeight
    }

}
