package com.talnemex.common.features.products

import androidx.compose.foundation.layout.f
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.talnemex.common.AppResources

// Theme-tinted icon drawn for a subscription item; the passed string is ignored.
val subscriptionIconContent: @Composable (String) -> Unit = {
    Icon(
        painter = painterResource(AppResources.subscriptionIcon),
        contentDescription = null,
        modifier = Modifier.f(),
        tint = MaterialTheme.colors.d(),
    )
}
