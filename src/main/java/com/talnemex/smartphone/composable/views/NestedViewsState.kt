/*
 * Drives a stack of collapsible blocks from nested scroll events: upward drags reach the blocks
 * before the child scrolls, and downward drags reach them only after the child has used what it
 * could. drag and fling move each block's offset animatable between zero and a negative limit, and
 * settleBlock then derives that block's fraction from its offset. dragOffset links the two,
 * because the sign of the last drag delta decides which way fling walks the blocks. Offsets change
 * inside coroutines launched on the given scope, and Saver keeps heights and offsets when the
 * state is recreated.
 */
package com.talnemex.smartphone.composable.views

import androidx.compose.animation.core.AnimationEndReason
import androidx.compose.animation.splineBasedDecay
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Velocity

import java.io.Serializable

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sign
import kotlin.math.withSign

class NestedViewsState(private val scope: CoroutineScope, private val density: Density) {

    /**
     * Last delta accepted by drag. fling takes its sign as the walk direction and then resets it
     * to zero.
     */
    private var dragOffset = 0f

    /**
     * Set when a downward drag is still left over after the child scrolled. While it is set,
     * onPostScroll and onPreFling consume everything, and onPostFling clears it.
     */
    private var scrollBlocked = false

    /**
     * A snapshot list, so composables that read it recompose when blocks are added; blocks() hands
     * out this same list.
     */
    private val blocks = mutableStateListOf<NestedBlockState>()
    val nestedScrollConnectionHolder = object : NestedScrollConnection {

        override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
            return when {
                // Leftover vertical fling is always claimed here, so it never reaches a parent,
                // while the horizontal part passes on.
                source == NestedScrollSource.Fling -> Offset(0f, available.y)
                isScrollBlocked() -> {
                    available
                }
                // The child moved down and still had more to move, so scrolling is locked until
                // this gesture's fling ends.
                source == NestedScrollSource.Drag && consumed.y > 0f && available.y > 0f -> {
                    setScrollBlocked(true)
                    available
                }
                // Downward drag that the child could not use expands the blocks.
                available.y > 0f && source == NestedScrollSource.Drag -> {
                    Offset(0f, drag(available.y))
                }
                else -> Offset.Zero
            }
        }

        override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
            return when {
                // Upward drags collapse the blocks before the child scrolls, and drag reports
                // either the whole delta or nothing.
                available.y < 0f && source == NestedScrollSource.Drag -> {
                    Offset(0f, drag(available.y))
                }
                else -> Offset.Zero
            }
        }

        override suspend fun onPreFling(available: Velocity): Velocity {
            if (isScrollBlocked()) return available

            val velocity = available.y

            // Only upward flings are handled ahead of the child; the consumed part is whatever
            // fling did not hand back.
            if (velocity < 0 && !isAtEnd()) {
                val leftAfterFling = fling(velocity)
                val consumed = velocity - leftAfterFling
                return Velocity(0f, consumed)
            }

            return Velocity.Zero
        }

        override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
            setScrollBlocked(false)

            val velocity = consumed.y

            // A consumed velocity under 100 claims nothing; otherwise all of the leftover velocity
            // is claimed.
            return if (abs(velocity) < 100f) Velocity.Zero else available
        }
    }

    /**
     * Sums rest heights of blocks 0 through index; take clamps, so an index past the end sums
     * every block.
     */
    private fun heightAfter(index: Int) = blocks.take(index + 1).sumOf { it.restHeight() }

    private fun minHeightAfter(index: Int) =
        blocks.take(index + 1).sumOf { it.effectiveHeight() }

    // Updates the block's settle fraction from its current height and offset.
    private suspend fun settleBlock(nestedBlockState: NestedBlockState) {
        val height = nestedBlockState.restHeight()
        val minHeight = nestedBlockState.effectiveHeight()
        // Only blocks whose effective height is at least 1 and below the rest height get a
        // fraction; the others snap to 0. For rest 300, effective 100 and offset -150, the
        // fraction is 1 - (300 - 150 - 100) / 100 = 0.5.
        if (minHeight in 1 until height) {
            val offset = nestedBlockState.offsetAnimatable().value
            // Blocks shorter than twice their effective height are measured against twice that
            // height, with offsets scaled by 1 + effective/rest. Effective 100, rest 150 and
            // offset -30 give progress 0.667, a scaled offset of -50 and a fraction of 1 - (200 -
            // 50 - 100) / 100 = 0.5.
            val settleProgress = if (height < minHeight * 2) {
                val effectiveHeight = max(height.toFloat(), minHeight * 2f)
                val progress = ((effectiveHeight - minHeight) / height).coerceIn(0f, 1f)
                val maxOffsetForProgress =
                    if (-offset < minHeight * 2) offset * (1f + progress) else offset

                1 -
                        ((effectiveHeight + maxOffsetForProgress - minHeight) / (minHeight))
                            .coerceIn(0f, 1f)
            } else {
                1 - ((height + offset - minHeight) / (minHeight)).coerceIn(0f, 1f)
            }
            // snapTo suspends, so callers launch this on the scope.
            nestedBlockState.fractionAnimatable().snapTo(settleProgress)
        } else {
            nestedBlockState.fractionAnimatable().snapTo(0f)
        }
    }

    fun drag(delta: Float): Float {
        // An upward delta may move any block that is not yet fully collapsed, and a downward delta
        // any block that is not fully expanded.
        val targetBlocksForDragging =
            (blocks.indices).map {
                when {
                    delta < 0 && !isFullyCollapsed(it) -> true
                    delta > 0 && !isStuck(it) -> true
                    else -> false
                }
            }


        if (targetBlocksForDragging.any(true::equals)) {
            dragOffset = delta
            // Collapse starts at the first eligible block and expansion at the last one.
            val index =
                if (delta < 0) targetBlocksForDragging.indexOfFirst(true::equals)
                else targetBlocksForDragging.indexOfLast(true::equals)
            scope.launch {
                val blockState = blocks[index]
                val previousOffset = getBlockOffset(index)
                val newOffset = (previousOffset + delta)
                // For block 0 with rest 300 and effective 100, the limit is -200, so an offset of
                // -150 dragged by -80 clamps to -200.
                val limit = min(-heightAfter(index).toFloat() + blockState.effectiveHeight(), 0f)
                blockState.offsetAnimatable().snapTo(newOffset.coerceIn(limit, 0f))

                settleBlock(blockState)
            }
            // The delta is reported as consumed at once, before the launched snap runs, even when
            // the clamp later cuts part of it.
            return delta
        }

        return 0f
    }

    internal suspend fun fling(velocity: Float): Float {
        // Returns the velocity untouched when it is slower than 500 or pushes past the start or
        // end, so onPreFling counts none of it as consumed.
        if (abs(velocity) < 500 || velocity > 0 && isAtStart() || velocity < 0 && isAtEnd()) return velocity
        // Direction comes from the last drag, not from the velocity. After a drag of -5, the walk
        // goes forward from block 0. With dragOffset at 0, the velocity turns positive and the
        // walk runs from the last block backward.
        var currentV = velocity.withSign(dragOffset)
        val direction = 1f.withSign(-dragOffset).toInt()
        var index = if (dragOffset < 0) 0 else blocks.lastIndex
        dragOffset = 0f

        var flag = true

        while (flag && index in blocks.indices) {
            val itemScope = blocks[index]
            var jobUpdateFraction: Job? = null
            // Blocks whose rest and effective heights are equal are skipped, and currentV is left
            // unchanged.
            if (itemScope.restHeight() != itemScope.effectiveHeight()) {
                val previousOffset = itemScope.offsetAnimatable().value
                if (previousOffset > -(itemScope.restHeight() - itemScope.effectiveHeight()) || previousOffset <= 0) {
                    // Each animation frame cancels the previous settle job and launches a new one,
                    // so the fraction follows the decaying offset.
                    val result = itemScope.offsetAnimatable().animateDecay(
                        initialVelocity = currentV,
                        animationSpec = splineBasedDecay(density),
                        block = {
                            jobUpdateFraction?.cancel()
                            jobUpdateFraction = scope.launch { settleBlock(itemScope) }
                        },
                    )
                    // If the animatable's bounds stop the decay while velocity still runs the
                    // original way, that velocity carries into the next block; otherwise the walk
                    // ends. A decay that runs out passes zero velocity on to the remaining blocks.
                    if (result.endReason == AnimationEndReason.BoundReached) {
                        if (result.endState.velocity.sign == velocity.sign &&
                            result.endState.velocity != 0f
                        ) {
                            currentV = result.endState.velocity
                        } else {
                            flag = false
                            currentV = 0f
                        }
                    } else {
                        currentV = 0f
                    }
                } else {
                    currentV = 0f
                }
            }
            index += direction
        }
        // Leftover velocity, which onPreFling subtracts from the incoming velocity to get the
        // consumed part.
        return currentV
    }

    fun isScrollBlocked() = scrollBlocked

    fun setScrollBlocked(blocked: Boolean) {
        scrollBlocked = blocked
    }

    fun blocks() = blocks

    /**
     * The index must already exist in blocks; the fraction is recomputed after the height changes.
     */
    fun updateBounds(index: Int, height: Int) {
        blocks[index].updateHeight(height)
        scope.launch { settleBlock(blocks[index]) }
    }

    /**
     * Each offset is rounded before summing, so the start, end and collapse checks compare
     * integers exactly.
     */
    fun totalOffset(index: Int) = blocks.take(index + 1)
        .sumOf { it.offsetAnimatable().value.roundToInt() }

    private fun getBlockOffset(index: Int) = blocks[index].offsetAnimatable().value

    /**
     * Passing blocks.size makes take include every block.
     */
    fun isAtStart() = totalOffset(blocks.size) == 0
    fun isAtEnd() = totalOffset(blocks.size) == -heightAfter(blocks.size) + minHeightAfter(blocks.size)

    /**
     * True when this block's rounded offset is 0, so it cannot expand any further.
     */
    fun isStuck(index: Int) = totalOffset(index) == (if (index == 0) 0 else totalOffset(index - 1))
    fun isFullyCollapsed(index: Int) =
        totalOffset(index) == -heightAfter(index) + minHeightAfter(index)

    /**
     * Serializable so that listSaver can put each entry into saved state.
     */
    data class NestedBlockStateSaveData(
        val minHeight: Int,
        val height: Int,
        val offset: Float,
    ) : Serializable

    companion object {
        fun Saver(scope: CoroutineScope, density: Density): Saver<NestedViewsState, *> =
            listSaver<NestedViewsState, NestedBlockStateSaveData>(
                save = {
                    it.blocks()
                        .map { block ->
                            NestedBlockStateSaveData(
                                block.effectiveHeight(),
                                block.restHeight(),
                                block.offsetAnimatable().value,
                            )
                        }
                },
                restore = { savedList ->
                    NestedViewsState(scope, density).apply {
                        // The effective height goes in as savedHeight and the rest height is
                        // applied afterwards through updateHeight; the settle fraction is not part
                        // of the saved data.
                        blocks.addAll(
                            savedList.map { save ->
                                NestedBlockState(
                                    savedHeight = save.minHeight,
                                    initialOffset = save.offset
                                ).apply {
                                    updateHeight(save.height)
                                }
                            }
                        )
                    }
                }
            )
    }
}
