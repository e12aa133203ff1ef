/*
 * Stacks the top blocks vertically, puts one bottom block under them, and sends vertical drags,
 * flings and nested scroll events to a NestedViewsState. Each top composable gets a
 * NestedBlockState, kept in state.blocks() by index. When measuring, each top block reports its
 * height through updateBounds, the bottom block gets the height left over, and every block is
 * moved by totalOffset for its index. The state survives configuration changes through a Saver
 * built from the composition's coroutine scope and density.
 */
package com.talnemex.smartphone.composable.views

import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.gestures.rememberScrollableState
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.platform.LocalDensity

@Composable
fun NestedViews(
    modifier: Modifier = Modifier,
    state: NestedViewsState = rememberNestedViewsState(),
    topContent: List<@Composable (NestedBlockState) -> Unit>,
    BottomContent: @Composable () -> Unit
) {
    val orientation = Orientation.Vertical
    val scrollState = rememberScrollableState { delta ->
        state.drag(delta)
    }
    val flingBehavior = object : FlingBehavior {
        override suspend fun ScrollScope.performFling(initialVelocity: Float): Float =
            state.fling(initialVelocity)
    }
    // The layout always takes the full max size. With maxHeight 1000 and top blocks of 200 and 300
    // px, pos becomes [0, 200, 500], so block 1 may use at most 800 px.
    val measurePolicy = MeasurePolicy { measurables, constraints ->
        layout(constraints.maxWidth, constraints.maxHeight) {
            // the top blocks are measured one below another, the last (bottom) block gets the remaining height
            val pos = mutableListOf(0) // pos[i] is the vertical position of block i

            val placeables = mutableListOf<Placeable>()
            for (it in 0 until measurables.lastIndex) {
                val placeable = measurables[it].measure(constraints.copy(maxHeight = constraints.maxHeight - pos[it]))
                pos += pos[it] + placeable.height
                // Every measure pass passes each top block's measured height to the state before
                // any totalOffset is read below.
                state.updateBounds(it, placeable.height)
                placeables += placeable
            }

            // The bottom Box is always emitted, so measurables is never empty. In the example
            // above, the bottom block may use at most 1000 - 500 - totalOffset(2) px.
            placeables += measurables.last().measure(
                constraints.copy(
                    maxHeight = constraints.maxHeight - pos.last() - state.totalOffset(measurables.lastIndex)
                )
            )

            // Placing in reverse order puts block 0 last, so earlier blocks draw over later ones
            // wherever their offsets make them overlap.
            for (it in measurables.lastIndex downTo 0) {
                placeables[it].place(0, state.totalOffset(it) + pos[it])
            }
        }
    }

    Layout(
        content = {
            topContent.forEachIndexed { index, content ->
                val block = state.blocks().getOrNull(index) ?: NestedBlockState().also {
                    // A block state is created and appended only when none exists at this index,
                    // so each block keeps its state across recompositions.
                    state.blocks().add(it)
                }
                Box { content(block) }
            }
            Box { BottomContent() }
        },
        modifier = modifier
            .wrapContentSize()
            .clip(RectangleShape)
            .scrollable(
                state = scrollState,
                orientation = orientation,
                flingBehavior = flingBehavior
            )
            .nestedScroll(state.nestedScrollConnectionHolder),
        measurePolicy = measurePolicy
    )
}

@Composable
fun rememberNestedViewsState(): NestedViewsState {
    val scope = rememberCoroutineScope()
    val density = LocalDensity.current
    val saver = remember { NestedViewsState.Saver(scope, density) }

    // The lambda runs only when nothing was restored; otherwise the saver rebuilds the state.
    return rememberSaveable(saver = saver) {
        NestedViewsState(scope, density)
    }
}
