/*
 * Holds a shared composable lambda that renders BottomMarginSpacer with its default modifier.
 */
package com.talnemex.smartphone.util.composables

import androidx.compose.runtime.Composable

object ComposableSingletons {
    object ContentWithNestedViewsKt {
        val `lambda-1`: @Composable () -> Unit = {
            BottomMarginSpacer()
        }
    }
}
