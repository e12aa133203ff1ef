/*
 * Draws the inside of a reminder button: an icon tinted with the theme's primary color, followed
 * by a label that says whether the event has a reminder. An instance is built with the scroll flag
 * and the event. Compose then calls invoke, which emits a single row, and the label is left out
 * when isScrolled is true.
 */
package com.talnemex.smartphone.screens.programDetails

import resources.DrawableRes
import resources.StringRes
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talnemex.common.content.events.items.ProgramEventItem

internal class RemindButtonContent(
    private val isScrolled: Boolean,
    private val event: ProgramEventItem,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // A 500 ms tween on animateContentSize smooths the width change when the label appears or
        // disappears.
        Row(
            modifier = Modifier.wrapContentSize().animateContentSize(tween(500)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon keeps a fixed 20 dp size while the row around it grows or shrinks.
            Icon(
                modifier = Modifier.size(20.dp).wrapContentWidth(),
                painter = painterResource(id = DrawableRes.reminder),
                contentDescription = null,
                tint = MaterialTheme.colors.primary
            )
            // The label is hidden while the screen is scrolled, leaving only the icon
            if(isScrolled.not()) {
                // The text switches between reminderOn and reminderOff based on
                // event.info.hasReminder. It sits 8 dp after the icon.
                Text(
                    modifier = Modifier.padding(start = 8.dp),
                    text = stringResource(
                        id = if (event.info.hasReminder) StringRes.reminderOn
                        else StringRes.reminderOff
                    )
                )
            }
        }
    }
}
