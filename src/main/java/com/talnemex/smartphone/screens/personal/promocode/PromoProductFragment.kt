package com.talnemex.smartphone.screens.personal.promocode

import ag.StringRes
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/**
 * Runs in RowScope so it can be passed directly as a Button's content lambda.
 */
internal val promoProductButtonContent: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(id = StringRes.promo_secondary_action))
}

/**
 * Renders nothing, giving callers a content slot that draws no UI.
 */
internal val promoProductEmptyContent: @Composable () -> Unit = {}
