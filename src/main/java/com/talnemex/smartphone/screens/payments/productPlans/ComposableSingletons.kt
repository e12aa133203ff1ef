/*
 * Defines two composable lambdas stored as top-level values: one that renders nothing, and one
 * that draws the product plans button label in medium weight using the theme's button style.
 */
package com.talnemex.smartphone.screens.payments.productPlans

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import resources.StringRes
import androidx.compose.ui.res.stringResource

internal val fragmentContent: @Composable () -> Unit = {
}

internal val buttonTextContent: @Composable RowScope.() -> Unit = {
    Text(
        stringResource(StringRes.productPlansButtonText),
        fontWeight = FontWeight.Medium,
        style = MaterialTheme.typography.button
    )
}
