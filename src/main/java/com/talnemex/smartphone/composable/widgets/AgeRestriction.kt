/*
 * Shows a full-screen age prompt only when the watch availability state asks for an adult check.
 * The prompt has a circular badge with the minimum age, a message and No/Yes buttons. The public
 * composable checks the state and draws an opaque full-size container. It then passes the minimum
 * age and both callbacks to the private overload, which builds the layout.
 */
package com.talnemex.smartphone.composable.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talnemex.common.composable.modifiers.noRippleClickable
import com.talnemex.common.content.accessability.WatchAvailabilityState
import resources.Strings
import java.util.Locale

@Composable
fun AgeRestrictionQuestion(
    state: WatchAvailabilityState?,
    modifier: Modifier = Modifier,
    onConfirm: () -> Unit,
    onDecline: () -> Unit
) {
    // Any other state, null included, draws nothing, so neither callback can fire.
    if (state is WatchAvailabilityState.AdultCheckRequired) {
        // The background hides whatever lies behind the prompt; the click handler attached here is
        // empty, so tapping the backdrop does nothing itself.
        Box(
            modifier = modifier
                .fillMaxSize()
                .background(MaterialTheme.colors.background)
                .noRippleClickable { }
        ) {
            // Passing the Int minAge selects the private overload rather than recursing into this
            // one.
            AgeRestrictionQuestion(state.minAge, onConfirm, onDecline)
        }
    }
}

@Composable
private fun AgeRestrictionQuestion(
    ageTag: Int,
    onConfirm: () -> Unit,
    onDecline: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = 138.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .width(135.dp)
                .height(135.dp)
                .border(
                    width = 4.dp,
                    color = MaterialTheme.colors.onBackground,
                    shape = CircleShape
                )
                // Lays the content out in a square so the circular border is not squashed.
                .layout { measurable, constraints ->
                    val placeable = measurable.measure(constraints)
                    val currentHeight = placeable.height
                    val currentWidth = placeable.width
                    // The content is placed centred in a square of the larger side; with a 120 by
                    // 135 placeable the diameter is 135 and integer division gives offsets x=7,
                    // y=0.
                    val newDiameter = maxOf(currentHeight, currentWidth)
                    layout(newDiameter, newDiameter) {
                        placeable.placeRelative(
                            (newDiameter - currentWidth) / 2,
                            (newDiameter - currentHeight) / 2
                        )
                    }
                },
            contentAlignment = Alignment.Center
        ) {
            // For a minimum age of 18 this shows "18+".
            Text(
                text = "$ageTag+",
                fontSize = 60.sp,
                fontWeight = FontWeight.Medium,
                style = MaterialTheme.typography.h1
            )
        }

        // The age is also passed as the format argument of the localized message.
        Text(
            text = stringResource(Strings.AGE_RESTRICTION_MESSAGE, ageTag),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 24.dp)
                .padding(horizontal = 20.dp),
            color = MaterialTheme.colors.onBackground,
            style = MaterialTheme.typography.body2,
            textAlign = TextAlign.Center
        )

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 60.dp)
                .padding(horizontal = 20.dp)
        ) {
            // This button takes half the row's width, the spacer takes 10dp, and the Yes button
            // fills what remains, so Yes ends up 10dp narrower than No. Locale.ROOT keeps
            // upper-casing independent of the device language.
            FilledTextButton(
                modifier = Modifier.fillMaxWidth(0.5f),
                text = stringResource(Strings.BTN_NO).uppercase(Locale.ROOT),
                onClick = { onDecline() }
            )
            Spacer(modifier = Modifier.width(10.dp))
            // The callbacks are wrapped in lambdas and called only on click, never during
            // composition.
            FilledTextButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(Strings.BTN_YES).uppercase(Locale.ROOT),
                onClick = { onConfirm() }
            )
        }
    }
}
