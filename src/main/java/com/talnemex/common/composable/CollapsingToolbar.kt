/*
 * Lays out a scrollable screen with the toolbar as the first item of a lazy list, the caller's
 * content as the second, and an optional floating button drawn over the list. Size callbacks write
 * the heights of the list, toolbar, content and button into remembered integer state. Derived
 * states turn those heights and the scroll position into a bottom spacer, a floating-button offset
 * and a snap target. When scrolling stops partway into the toolbar, an animated scroll moves to
 * one item or the other, so the toolbar ends up either fully shown or fully collapsed. All heights
 * read zero until the first size pass.
 */
package com.talnemex.common.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

@Composable
fun CollapsingToolbar(
    toolbar: @Composable BoxScope.() -> Unit,
    floatingButton: @Composable BoxScope.() -> Unit = {},
    content: @Composable BoxScope.() -> Unit
) {
    // Used only to launch the snap animation below, because animateScrollToItem suspends.
    val scope = rememberCoroutineScope()

    val stateLazyList = rememberLazyListState()

    // Pixel heights written by onSizeChanged for the list viewport, the toolbar item, the content
    // box and the floating-button box.
    var totalHeight by remember { mutableIntStateOf(0) }
    var toolbarHeight by remember { mutableIntStateOf(0) }
    var contentHeight by remember { mutableIntStateOf(0) }
    var floatingHeight by remember { mutableIntStateOf(0) }

    // Extra pixels that let the content item fill the viewport, so the toolbar can scroll fully
    // off screen. It is null when the content is already at least as tall as the viewport. For
    // example, a viewport of 2000 and content of 1200 give 800.
    val spacerHeight by remember(totalHeight, contentHeight) {
        derivedStateOf {
            (totalHeight - contentHeight).takeIf { it > 0 }
        }
    }

    // Moves the button from straddling the toolbar's bottom edge down to the screen bottom as the
    // toolbar scrolls away. With viewport 2000, toolbar 600 and button 100, scroll 0 gives
    // -(2000-600-50) = -1350, which centres the button on the toolbar's lower edge. Scroll 300
    // gives -675.
    val floatingOffset by remember(totalHeight, stateLazyList, toolbarHeight, floatingHeight) {
        derivedStateOf {
            val firstItemIndex = stateLazyList.firstVisibleItemIndex
            val firstItemOffset = stateLazyList.firstVisibleItemScrollOffset
            // The toolbarHeight check keeps the division from running before the toolbar is
            // measured. Once item 0 has left the viewport, the offset is 0.
            if (firstItemIndex == 0 && toolbarHeight != 0) {
                ((firstItemOffset.toDouble() / toolbarHeight - 1) * (totalHeight - toolbarHeight - (floatingHeight / 2.0))).roundToInt()
            } else {
                0
            }
        }
    }

    // Snaps the list to the toolbar or to the content once scrolling stops within the first item
    val stateScrollToNext = remember(stateLazyList) {
        // A plain variable captured by the derived block and not observed state. It holds the
        // first visible index from the last time scrolling was idle.
        var oldFirstItemIndex = 0
        derivedStateOf {
            when {
                // The list came to rest back on the toolbar after having rested on the content, so
                // it snaps to reveal the whole toolbar.
                !stateLazyList.isScrollInProgress && oldFirstItemIndex == 1 && stateLazyList.firstVisibleItemIndex == 0 -> 0
                // The list came to rest partway into the toolbar after starting from the toolbar,
                // so it snaps to the content and collapses the toolbar.
                !stateLazyList.isScrollInProgress && oldFirstItemIndex == 0 && stateLazyList.firstVisibleItemIndex == 0 && stateLazyList.firstVisibleItemScrollOffset > 0 -> 1
                else -> null
            }.also {
                // Because this updates only while idle, the checks above compare against where the
                // previous scroll came to rest rather than against intermediate frames.
                if (!stateLazyList.isScrollInProgress) oldFirstItemIndex =
                    stateLazyList.firstVisibleItemIndex
            }
        }
    }
    // A non-null target starts an animated scroll to that item index.
    stateScrollToNext.value?.let { scrollIndex ->
        scope.launch { stateLazyList.animateScrollToItem(scrollIndex) }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .onSizeChanged {
                    totalHeight = it.height
                },
            state = stateLazyList
        ) {
            item {
                var previousOffset = 0
                var scrolledY = 0f
                Box(
                    modifier = Modifier
                        // Parallax: the toolbar moves at half the scroll speed
                        .graphicsLayer {
                            // Adds the change in the first item's scroll offset since the last
                            // layer update rather than using the raw offset. The toolbar therefore
                            // shifts down by half of each scroll step.
                            scrolledY += (stateLazyList.firstVisibleItemScrollOffset - previousOffset)
                            translationY = scrolledY * 0.5f
                            previousOffset =
                                stateLazyList.firstVisibleItemScrollOffset
                        }
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .onSizeChanged {
                            // Measured toolbar height, used as the divisor in the floating-button
                            // offset.
                            toolbarHeight = it.height
                        }
                ) {
                    toolbar()
                }
            }
            item {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .background(MaterialTheme.colors.background)
                ) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .onSizeChanged {
                                contentHeight = it.height
                            }
                    ) {
                        content()
                    }
                    // The spacer sits inside the same item as the content, so item 1 is at least
                    // as tall as the viewport.
                    spacerHeight?.let {
                        // Heights are stored in pixels and converted to dp only here.
                        Spacer(Modifier.height(with(LocalDensity.current) { it.toDp() }))
                    }
                }
            }
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomEnd)
                .offset(y = with(LocalDensity.current) { floatingOffset.toDp() })
                .onSizeChanged {
                    floatingHeight = it.height
                }
        ) {
            floatingButton()
        }
    }
}
