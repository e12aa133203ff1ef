/*
 * Draws the header row shown while items are selected: a check that toggles select-all, a label
 * with the selection count, and a delete button. Selection changes and deletion both go through
 * deleteItemsHandler, while the state is only read for whether everything is selected, the count
 * and the item ids.
 */
package com.talnemex.smartphone.screens.main

import resources.DrawableRes
import resources.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talnemex.common.features.deletion.DeletableSelection
import com.talnemex.common.features.selection.SelectionState
import com.talnemex.common.features.selection.countSelected
import com.talnemex.common.features.selection.isAllSelected
import com.talnemex.smartphone.composable.widgets.ButtonWithImage
import com.talnemex.smartphone.composable.widgets.RoundedCheck
import image.ImageSource

@Composable
fun ActionBarForSelection(state: SelectionState<*>, deleteItemsHandler: DeletableSelection<String>) {
    // This is computed during composition and captured by the check's onClick, so a click acts on
    // the value from the last recomposition.
    val isAllSelected = state.isAllSelected()

    Row(
        modifier = Modifier
            .padding(start = 15.dp)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        RoundedCheck(
            modifier = Modifier.width(17.dp),
            isChecked = isAllSelected,
            tint = MaterialTheme.colors.primary,
            onClick = {
                if (isAllSelected) {
                    // Unchecking when all are selected clears the whole selection rather than
                    // deselecting ids one by one.
                    deleteItemsHandler.clear()
                } else {
                    // Selects every item id across all groups, e.g. groups holding items a, b and
                    // c give setSelected([a, b, c], true).
                    deleteItemsHandler.setSelected(state.groups.map { it.items }.flatten().map { it.id }, true)
                }
            }
        )
        Spacer(Modifier.width(9.dp))
        // weight(1f) lets the label take the leftover width, keeping the delete button at the
        // row's end.
        Text(
            modifier = Modifier
                .weight(1f),
            text = if (isAllSelected) stringResource(StringRes.allItemsSelected) else stringResource(
                StringRes.selectedCount,
                state.countSelected()
            ),
            color = MaterialTheme.colors.primary,
            style = MaterialTheme.typography.body1
        )
        ButtonWithImage(
            image = ImageSource.Resource(DrawableRes.icDelete),
            modifier = Modifier.padding(vertical = 7.dp),
            tint = MaterialTheme.colors.primary,
            isWithBorder = false,
            shape = RectangleShape,
            text = stringResource(StringRes.delete),
            contentPadding = PaddingValues()
        ) {
            // The delete button only forwards to submit, so what is removed is decided by the
            // handler.
            deleteItemsHandler.submit()
        }
    }
}
