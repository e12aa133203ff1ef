package com.talnemex.smartphone.screens.personal.paymentCards

import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.talnemex.common.AppResources
import com.talnemex.common.utils.iconTint

// Payment card icon tinted from the current theme colors.
internal val cardIconContent: @Composable () -> Unit = {
    Icon(
        painter = painterResource(AppResources.cardIcon),
        contentDescription = null,
        tint = MaterialTheme.colors.iconTint
    )
}
