/*
 * Builds the list of age-restriction choices under the dropdown field, with one clickable row for
 * each entry of the view model's availableAgeRestrictions, in list order. Each row shows the
 * localized name and on click runs AgeRestrictionItemClick, which sets the choice and collapses
 * the list. An empty list yields only the bordered, padded column.
 */
package com.talnemex.smartphone.screens.personal.edit.profile

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
internal fun AnimatedVisibilityScope.AgeRestrictionItemsContent(
    dropdownBackground: Color,
    fragment: EditProfileFragment,
    expanded: MutableState<Boolean>,
    context: Context
) {
    // Modifier order matters: the first padding leaves a 2dp gap outside the background and
    // border, and the last padding insets the rows 20dp inside the border.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 2.dp)
            .background(dropdownBackground)
            .border(1.dp, MaterialTheme.colors.onSurface.copy(alpha = 0.3f))
            .padding(horizontal = 20.dp),
    ) {
        // Each restriction emits one row; the list that map returns is not used.
        fragment.viewModel.availableAgeRestrictions.map { restriction ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = remember(fragment, restriction) {
                        AgeRestrictionItemClick(fragment, restriction, expanded)
                    })
                    .padding(vertical = 7.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A restriction without a localized name shows a blank row.
                Text(
                    text = restriction.getLocalizedName(context) ?: "",
                    modifier = Modifier.fillMaxWidth(),
                    style = MaterialTheme.typography.body1,
                )
            }
        }
    }
}
