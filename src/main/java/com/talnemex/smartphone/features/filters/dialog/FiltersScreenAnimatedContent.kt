/*
 * Draws an extended floating button inside an animated visibility scope, and a click on it calls
 * the fragment's fragmentApplyFilters. The button's measured height is written into fabHeightPx;
 * FiltersSpacerContent takes a state of the same type and turns it into spacer height. The text
 * and the icon each animate in and out over 300 ms as the enclosing visibility changes.
 */
package com.talnemex.smartphone.features.filters.dialog

import ag.StringRes
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.EnterExitTransitionKt
import androidx.compose.animation.core.tween
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntSize
import com.talnemex.common.widgets.MaterialYouExtendedFab

internal class FiltersScreenAnimatedContent(
    private val fabHeightPx: MutableState<Float>,
    private val fragment: FiltersDialogFragment,
) {

    /**
     * Must be called from composition. The scope supplies animateEnterExit, which ties the text
     * and icon animations to the enclosing AnimatedVisibility's enter and exit.
     */
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        // Keeps the measured button height so the list can reserve space for it.
        val onSizeChanged = remember {
            { size: IntSize ->
                val newHeight = size.height.toFloat()
                // Skips the write when the height is unchanged: for example, 168 px reported twice
                // is stored once, so readers only ever see a new value.
                if (fabHeightPx.value != newHeight) {
                    fabHeightPx.value = newHeight
                }
            }
        }
        // Because the size callback is built inside remember, onSizeChanged gets the same lambda
        // instance on every recomposition.
        MaterialYouExtendedFab(
            text = {
                Text(
                    text = stringResource(StringRes.applyFilters),
                    style = MaterialTheme.typography.d,
                    modifier = with(scope) {
                        // The text animation passes tween(300) together with Alignment.k to both
                        // EnterExitTransitionKt.i and EnterExitTransitionKt.u.
                        Modifier
                            .animateEnterExit(
                                enter = EnterExitTransitionKt.i(
                                    tween(300),
                                    Alignment.k
                                ),
                                exit = EnterExitTransitionKt.u(
                                    tween(300),
                                    Alignment.k
                                )
                            )
                    }
                )
            },
            onClick = {
                fragment.fragmentApplyFilters()
            },
            modifier = Modifier.onSizeChanged(onSizeChanged),
            icon = {
                Icon(
                    imageVector = w.c.a(v.a.a),
                    contentDescription = null,
                    modifier = with(scope) {
                        // Uses the same 300 ms duration as the text so both parts finish together,
                        // but these calls take only the tween.
                        Modifier.animateEnterExit(
                            enter = EnterExitTransitionKt.i(
                                tween(300)
                            ),
                            exit = EnterExitTransitionKt.u(
                                tween(300)
                            )
                        )
                    }
                )
            }
        )
    }
}
