/*
 * Shows a filter option's name as a chip label on one line.
 */
package com.talnemex.smartphone.features.filters.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

import com.talnemex.common.content.filters.dto.FilterOption

@Composable
internal fun RowScope.ChipLabel(filterOption: FilterOption) {
    Text(
        filterOption.name,
        maxLines = 1,
        style = MaterialTheme.typography.subtitle1.copy(
            fontSize = MaterialTheme.typography.body2.fontSize,
            lineHeight = MaterialTheme.typography.body2.lineHeight
        )
    )
}
