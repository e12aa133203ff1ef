/*
 * Holds one empty ColumnScope composable lambda, created once and usable as a shared no-op slot.
 */
package com.talnemex.common.composable

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

internal object CollapsingToolbarSingletons {
    val collapsingToolbarLambda: @Composable ColumnScope.() -> Unit = {}
}
