package com.talnemex.common.utils

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll

/**
 * Consumes the whole delta before children scroll, so nested scrollables get nothing to scroll.
 */
fun Modifier.noNestedScroll(): Modifier = nestedScroll(object : NestedScrollConnection {
    // Returning all of available leaves zero for children. Flings still reach them, since only
    // onPreScroll is overridden.
    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset = available
})

/**
 * Fills the max height and wraps the content height inside it
 */
fun Modifier.fillHeight() = fillMaxHeight().wrapContentHeight()

/**
 * Calls [block] in composition when [condition] returns `true`
 */
fun Modifier.runComposeIf(
    condition: () -> Boolean,
    block: @Composable Modifier.() -> Modifier
): Modifier = composed {
    // The lambda is read inside composed, so the condition is checked again on each composition of
    // this modifier.
    if (condition()) {
        block()
    } else {
        this
    }
}

/**
 * Calls [block] in composition when [condition] is `true`
 */
fun Modifier.runComposeIf(condition: Boolean, block: @Composable Modifier.() -> Modifier): Modifier =
    composed {
        // composed is needed here only so that block may call composables.
        if (condition) {
            block()
        } else {
            this
        }
    }

/**
 * Applies [block] to [Modifier] when [condition] is `true`
 */
fun Modifier.applyIf(condition: Boolean, block: Modifier.() -> Modifier): Modifier =
    if (condition) {
        // Unlike runComposeIf, block is not composable and runs at once.
        block()
    } else {
        this
    }

/**
 * The frame of a full-screen composable page (a prompt centred on the screen): it fills the screen.
 */
fun Modifier.screenDefaults(): Modifier = fillMaxSize()
