/*
 * Shows a list of tappable actions in a panel pinned to the bottom of the screen, which slides up
 * from below when it first appears. A full-screen box behind the panel calls onDismiss when tapped
 * where no row handles the tap, and each row calls its own action's onClick. Rows share an icon
 * column, so their text lines up whether or not each action has an icon.
 */
package com.talnemex.smartphone.composable.widgets

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.shape.RoundedCornerShape
import com.talnemex.common.composable.modifiers.noRippleClickable
import com.talnemex.common.dialog.bottombar.ActionsBottomBarState

@Composable
fun BottomSheet(
    actions: List<ActionsBottomBarState.Action>,
    padding: PaddingValues = PaddingValues(0.dp),
    onDismiss: () -> Unit,
) {
    // BoxWithConstraints supplies maxHeight, which is used as the starting offset, and
    // BottomCenter pins the column to the bottom edge.
    BoxWithConstraints(
        Modifier
            .fillMaxSize()
            .noRippleClickable { onDismiss() },
        contentAlignment = Alignment.BottomCenter
    ) {
        // Starts below the visible area and slides up once the actions are set.
        val dismissedOffset = remember { mutableStateOf(maxHeight) }

        // Eases over 300 ms toward the current target, so the first frame still sits at maxHeight,
        // fully below view.
        val offsetY by animateDpAsState(
            targetValue = dismissedOffset.value,
            animationSpec = tween(durationMillis = 300)
        )

        // Runs on first composition and again whenever the actions list changes; it only ever sets
        // 0.dp, so a new list on a panel that is already shown does not replay the slide.
        LaunchedEffect(actions) {
            dismissedOffset.value = 0.dp
        }
        // The offset moves the drawn panel without changing its layout size, so an offset of
        // maxHeight pushes its top past the bottom edge.
        Column(
            Modifier
                .fillMaxWidth()
                .offset(y = offsetY)
                .background(
                    MaterialTheme.colors.surface,
                    shape = RoundedCornerShape(8.dp, 8.dp, 0.dp, 0.dp)
                )
                .padding(padding),
            verticalArrangement = Arrangement.Top
        ) {
            actions.forEach { action ->
                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 32.dp, vertical = 6.dp)
                        .clickable { action.onClick() },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    val iconRes = action.iconRes
                    // The result is the same for every row: if any action has an icon, every row
                    // reserves the 24dp icon slot plus the 16dp spacer.
                    val hasIcons = actions.any { it.iconRes != null }
                    if (hasIcons) {
                        if (iconRes != null) {
                            Icon(
                                painterResource(iconRes),
                                null,
                                modifier = Modifier.size(24.dp),
                            )
                        } else {
                            // Transparent filler keeps the text aligned; with one iconed and one
                            // plain action, both labels start at 32 + 24 + 16 = 72dp.
                            Box(
                                modifier = Modifier
                                    .size(24.dp)
                                    .background(Color.Transparent),
                            )
                        }
                        Spacer(modifier = Modifier.width(16.dp))
                    }
                    // The label's 16dp vertical padding adds to the row's 6dp, giving each row
                    // 22dp above and below the text.
                    Text(
                        text = action.text,
                        modifier = Modifier.padding(vertical = 16.dp),
                        style = MaterialTheme.typography.body1,
                    )
                }
            }
        }
    }
}
