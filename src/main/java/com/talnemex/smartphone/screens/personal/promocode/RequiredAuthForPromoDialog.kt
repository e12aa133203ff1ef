package com.talnemex.smartphone.screens.personal.promocode

import ag.StringRes
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/**
 * customBenefit is accepted but never read, so any value passed leaves the button unchanged.
 */
@Composable
fun RequiredAuthForPromoDialog(
    customBenefit: Int? = null,
    onActivatePromoClick: () -> Unit
) {
    Button(onClick = onActivatePromoClick) {
        Text(
            text = stringResource(id = StringRes.activate),
            style = MaterialTheme.typography.d()
        )
    }
}

/**
 * Supplies a no-op click handler and the default null customBenefit.
 */
internal val requiredAuthForPromoDialogPreview: @Composable () -> Unit = {
    RequiredAuthForPromoDialog(onActivatePromoClick = {})
}
