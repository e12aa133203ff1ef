/*
 * Lays out a close icon tinted with the primary color next to a text that sums up the group's
 * selection. For a multi-selection group the text is the number_selected string, formatted with
 * the count of selected options. Otherwise it is the name of the first selected option, or empty
 * when nothing is selected.
 */
package com.talnemex.smartphone.features.filters.dialog

import android.content.res.Resources

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.dp

import com.talnemex.common.content.filters.items.CollectionFilter

import res.R

@Composable
internal fun GroupHeaderContent(
    group: CollectionFilter.OptionsGroup,
    resources: Resources
) {
    Row(
        modifier = Modifier.padding(start = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            Icons.Filled.Close,
            contentDescription = null,
            modifier = Modifier
                .size(20.dp)
                .padding(start = 4.dp),
            colorFilter = ColorFilter.tint(MaterialTheme.colors.primary)
        )
        // With three options selected, a multi-selection group gets 3 as the format argument. It
        // also gets 0 when nothing is selected, rather than falling through to the empty text.
        val description = if (group.multiSelection) {
            resources.getString(
                R.string.number_selected,
                group.selectedOptions.size
            )
        } else if (group.selectedOptions.isNotEmpty()) {
            group.selectedOptions.first().name
        } else {
            ""
        }
        Text(
            text = description,
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 1.dp),
            style = MaterialTheme.typography.subtitle1
        )
    }
}
