/*
 * Computes a bottom padding that lets list content clear the system bottom inset, and provides a
 * Spacer of that height. The padding is the inset converted to dp while the bottom bar is hidden.
 * It is zero when the bar is shown or when no MainActivity with a system UI handler can be found.
 */
package com.talnemex.smartphone.util.composables

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.talnemex.smartphone.screens.main.MainActivity
import com.talnemex.smartphone.screens.player.compose.LocalActivity

import app.lifecycle.ActivityHolder

import kotlin.reflect.safeCast

@Composable
fun BottomMarginSpacer(
    modifier: Modifier = Modifier
) {
    Spacer(modifier.requiredHeight(lazyColumnBottomContentPadding()))
}

@Composable
fun lazyColumnBottomContentPadding(): Dp {
    // Tries LocalActivity, then LocalContext, then ActivityHolder; runCatching turns a failing
    // lookup or a cast of a non-MainActivity into null so the next source is tried.
    val activity = runCatching { LocalActivity.current as MainActivity? }.getOrNull()
        ?: MainActivity::class.safeCast(LocalContext.current)
        ?: MainActivity::class.safeCast(ActivityHolder.currentActivity())
    val systemUiHandler = activity?.systemUiHandler
    val paddingValue = systemUiHandler?.let { handler ->
        val isBottomBarShown by handler.bottomBarShownFlow.collectAsState()
        val bottomInset by handler.bottomInsetFlow.collectAsState()
        // The inset is converted from pixels using the current screen density.
        val bottomInsetDp = with(LocalDensity.current) { bottomInset.toDp() }
        // Example: bottom bar hidden, inset 48 px at density 2 gives 24.dp; bar shown gives 0.dp.
        if (isBottomBarShown) 0.dp else bottomInsetDp
    }

    return paddingValue ?: 0.dp
}
