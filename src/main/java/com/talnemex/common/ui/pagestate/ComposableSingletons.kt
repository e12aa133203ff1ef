package com.talnemex.common.ui.pagestate

import androidx.compose.foundation.layout.k_2
import androidx.compose.runtime.Composable

/**
 * Holds a single shared instance of the default error content, so every page state layout reuses
 * one lambda instead of allocating a new one.
 */
internal object `ComposableSingletons$PageStateComposableKt` {
    // Default error content of the page state layout: message, optional details and retry action.
    val contentLambda: @Composable k_2.(String, String?, (() -> Unit)?) -> Unit =
        { message, details, onRetry ->
            showErrorMessage(this, message, details, onRetry)
        }
}
