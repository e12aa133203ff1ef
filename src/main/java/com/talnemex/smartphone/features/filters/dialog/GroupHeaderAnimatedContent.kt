/*
 * Draws a rounded, flat, borderless card that shows the group's selection summary and calls the
 * clear callback when tapped. A 16 dp wide spacer follows it. Because it is declared on
 * AnimatedVisibilityScope, callers must invoke it inside an animated-visibility content block.
 */
package com.talnemex.smartphone.features.filters.dialog

import android.content.res.Resources

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.talnemex.common.content.filters.items.CollectionFilter
import com.talnemex.common.widgets.cardM3

import theme.TextTertiary

@Composable
internal fun AnimatedVisibilityScope.GroupHeaderAnimatedContent(
    onClearSelectionClick: () -> Unit,
    group: CollectionFilter.OptionsGroup,
    resources: Resources
) {
    cardM3(
        modifier = Modifier
            .clickable(
                onClick = remember(onClearSelectionClick) { { onClearSelectionClick() } }
            )
            .padding(horizontal = 4.dp, vertical = 2.dp)
            .wrapContentWidth(),
        shape = RoundedCornerShape(30),
        // Full color in dark theme, faded in light theme.
        containerColor = if (isSystemInDarkTheme()) {
            TextTertiary
        } else {
            TextTertiary.copy(alpha = 0.2f)
        },
        border = null,
        elevation = 0.dp,
        content = { GroupHeaderContent(group, resources) }
    )
    // Emitted after the card, so the caller's layout gets a 16 dp wide gap right after the header.
    Spacer(modifier = Modifier.width(16.dp))
}
