/*
 * Composes the reset text button for the dialog, which clears the selection through
 * ClearFiltersAction and is active only while filtersItem.hasGroupSelection() is true.
 */
package com.talnemex.smartphone.features.filters.dialog

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talnemex.smartphone.composable.widgets.disabledColor
import res.StringRes

internal class GroupFilterButtonContent(
    private val fragment: FiltersDialogFragment
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // Clipping before clickable keeps the ripple inside the rounded corners, and padding after
        // clickable puts the whole padded area in the touch target.
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .clickable(
                    enabled = fragment.filtersItem.hasGroupSelection(),
                    onClick = ClearFiltersAction(fragment)
                )
                .padding(horizontal = 16.dp, vertical = 8.dp),
            contentAlignment = Alignment.Center) {
            Text(
                text = stringResource(StringRes.reset),
                color = if (fragment.filtersItem.hasGroupSelection()) MaterialTheme.colors.primary else disabledColor,
                style = MaterialTheme.typography.button
            )
        }
    }
}
