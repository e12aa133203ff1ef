package com.talnemex.smartphone.composable.widgets

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The app's on/off switch (the settings screen's background play row): the Material switch. */
@Composable
fun Switch(
    modifier: Modifier = Modifier,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) = androidx.compose.material.Switch(checked = checked, onCheckedChange = onCheckedChange, modifier = modifier)
