/*
 * Renders an options group as a horizontally scrolling row of chips, one per option, highlighting
 * those in the group's selected set and reporting taps through the callback. No selection state is
 * held here, so a chip's highlight changes only when the caller passes in an updated group.
 */
package com.talnemex.smartphone.features.filters.dialog

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talnemex.common.content.filters.dto.FilterOption
import com.talnemex.common.content.filters.items.CollectionFilter
import com.talnemex.smartphone.composable.primitives.Chip

@Composable
internal fun AnimatedVisibilityScope.OptionsGroupedGroupBodyContent(
    group: CollectionFilter.OptionsGroup,
    onOptionSelected: (FilterOption) -> Unit,
) {
    val modifier = Modifier.fillMaxWidth()
    // The 8dp spacing also sits between each edge spacer and its neighbouring chip, so the first
    // and last chips end up 16dp from the row edges.
    val arrangement = Arrangement.spacedBy(8.dp)
    LazyRow(
        modifier = modifier,
        horizontalArrangement = arrangement,
    ) {
        // Leading and trailing items pad the row edges
        item {
            Spacer(Modifier.width(8.dp))
        }
        val options = group.options
        // Keying by option id keeps each chip's identity stable when options are reordered; ids
        // must be unique within the group, since duplicate keys make the lazy row throw.
        items(options, key = { it.id }) { option ->
            Chip(
                selected = option in group.selectedOptions,
                onClicked = { onOptionSelected(option) },
            ) {
                Text(
                    text = option.value,
                    maxLines = 1,
                    style = MaterialTheme.typography.button.copy(
                        fontSize = MaterialTheme.typography.caption.fontSize,
                        lineHeight = MaterialTheme.typography.caption.lineHeight,
                    ),
                )
            }
        }
        item {
            Spacer(Modifier.width(8.dp))
        }
    }
}
