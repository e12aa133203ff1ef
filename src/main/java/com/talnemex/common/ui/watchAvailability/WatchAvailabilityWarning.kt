/*
 * Renders an availability warning as an info icon followed by caption text. The state is mapped
 * with toWarningText, and its severity sets one tint for both icon and text; an Empty result draws
 * nothing.
 */
package com.talnemex.common.ui.watchAvailability

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.talnemex.common.content.accessability.WatchAvailabilityState
import com.talnemex.common.utils.resolveColor

@Composable
fun WatchAvailabilityWarning(
    modifier: Modifier = Modifier,
    availabilityState: WatchAvailabilityState
) {
    val resources = LocalContext.current.resources
    // This is recomputed on every recomposition, since the mapping is not remembered.
    val warningState = availabilityState.toWarningText(resources)

    val color = when (warningState) {
        is WarningText.Error -> resolveColor(MaterialTheme.colors.error)
        is WarningText.Info -> resolveColor(MaterialTheme.colors.onSurface)
        // This exits the composable before the Row, so an Empty state takes no space and the
        // passed modifier is never applied.
        WarningText.Empty -> return
    }

    Row(
        modifier = modifier.fillMaxWidth().wrapContentHeight(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon has no content description, so the text is the only accessible message.
        Icon(
            imageVector = Icons.Default.Info,
            contentDescription = null,
            tint = color,
        )
        // Padding on an otherwise empty Spacer gives it 4dp on each side, which leaves an 8dp gap
        // between the icon and the text.
        Spacer(modifier = Modifier.padding(4.dp))
        Text(
            text = warningState.text,
            color = color,
            style = MaterialTheme.typography.caption,
        )
    }
}
