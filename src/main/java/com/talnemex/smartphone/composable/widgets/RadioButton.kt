/*
 * Draws a labelled radio option in which the whole row is the touch target. The Row is selectable
 * with the RadioButton role, so tapping the circle or the text calls onClick and exposes the
 * selected state to accessibility. The inner radio gets no click handler, so it only draws.
 */
package com.talnemex.smartphone.composable.widgets

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.Role
import com.talnemex.common.utils.textPrimary
import res.R

@Composable
fun RadioButton(
    text: String,
    isSelected: Boolean,
    onClick: () -> Unit,
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .selectable(
                selected = isSelected,
                onClick = onClick,
                role = Role.RadioButton,
            )
            .padding(dimensionResource(R.dimen.s))
    ) {
        RadioButton(
            selected = isSelected,
            onClick = null,
            colors = RadioButtonDefaults.colors(
                selectedColor = MaterialTheme.colors.onBackground,
                unselectedColor = MaterialTheme.colors.onBackground
            )
        )

        Text(
            text = text,
            style = MaterialTheme.typography.overline,
            color = MaterialTheme.colors.textPrimary,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(start = dimensionResource(R.dimen.r))
        )
    }
}
