package com.talnemex.smartphone.screens.matchDetails

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/**
 * Icon on [MatchFloatingButton].
 */
@Composable
internal fun MatchFloatingButtonIcon(eventIconRes: Int?) =
    Icon(
        painter = painterResource(eventIconRes!!),
        contentDescription = null,
        modifier = Modifier.size(32.dp)
    )
