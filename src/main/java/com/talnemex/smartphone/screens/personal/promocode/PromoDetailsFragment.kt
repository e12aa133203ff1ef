package com.talnemex.smartphone.screens.personal.promocode

import androidx.compose.runtime.Composable

/**
 * Renders nothing, giving callers a content slot that draws no UI.
 */
internal val promoDetailsEmptyContent: @Composable () -> Unit = {}
