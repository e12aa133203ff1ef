/*
 * Draws the filters screen's close icon as a square, circular-ripple button that fills the
 * available height and calls CloseFiltersAction when tapped.
 */
package com.talnemex.smartphone.features.filters.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import res.DrawableRes

internal class FiltersScreenCloseButtonContent(
    private val fragment: FiltersDialogFragment
) {
    @Composable
    operator fun invoke() {
        // Modifier order sets the geometry: the height sets a square, the outer padding is outside
        // the ripple, clip then clickable make the ripple circular, and the inner padding shrinks
        // the icon within it; at 56dp height the ripple is 40dp and the icon 24dp.
        Image(imageVector = ImageVector.vectorResource(DrawableRes.close), contentDescription = null, modifier = Modifier
            .fillMaxHeight()
            .aspectRatio(1f, matchHeightConstraintsFirst = true)
            .padding(8.dp)
            .clip(CircleShape)
            .clickable(onClick = CloseFiltersAction(fragment))
            .padding(8.dp), colorFilter = ColorFilter.tint(MaterialTheme.colors.onSurface))
    }
}
