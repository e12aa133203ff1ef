/*
 * Supplies Material checkbox colors from a fixed palette, choosing each color from the toggle
 * state and, for the box and border, the enabled flag. When enabled, a color change animates
 * toward its new target with a tween: 100 ms when the state becomes Off and 50 ms otherwise. When
 * disabled, the new color is returned at once with no animation. The instance holds only immutable
 * colors; the animation state lives in the composition at each call site, so one instance can
 * serve many checkboxes.
 */
package com.talnemex.smartphone.composable.widgets

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.material.CheckboxColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.state.ToggleableState

@Stable
internal class CheckBoxColors(
    private val checkmarkColor: Color,
    private val uncheckedCheckmarkColor: Color,
    private val checkedBoxColor: Color,
    private val uncheckedBoxColor: Color,
    private val disabledCheckedBoxColor: Color,
    private val disabledUncheckedBoxColor: Color,
    private val disabledIndeterminateBoxColor: Color,
    private val checkedBorderColor: Color,
    private val uncheckedBorderColor: Color,
    private val disabledBorderColor: Color,
    private val disabledIndeterminateBorderColor: Color,
) : CheckboxColors {

    /**
     * Indeterminate reuses the On checkmark color. For example, going from On to Off fades from
     * checkmarkColor to uncheckedCheckmarkColor over 100 ms.
     */
    @Composable
    override fun checkmarkColor(state: ToggleableState): State<Color> {
        val targetValue = when (state) {
            ToggleableState.On -> checkmarkColor
            ToggleableState.Off -> uncheckedCheckmarkColor
            ToggleableState.Indeterminate -> checkmarkColor
        }
        // Off means the check is exiting; On or Indeterminate means it is entering
        val duration = if (state == ToggleableState.Off) 100 else 50
        val animSpec = tween<Color>(durationMillis = duration)
        // The returned State keeps its animation across recompositions and restarts from the
        // current color only when targetValue changes.
        return animateColorAsState(targetValue, animSpec)
    }

    @Composable
    override fun boxColor(
        enabled: Boolean,
        state: ToggleableState,
    ): State<Color> {
        // When enabled, Indeterminate shares the checked box color; when disabled, each of the
        // three states has its own color.
        val target = if (enabled) {
            when (state) {
                ToggleableState.On, ToggleableState.Indeterminate -> checkedBoxColor
                ToggleableState.Off -> uncheckedBoxColor
            }
        } else {
            when (state) {
                ToggleableState.On -> disabledCheckedBoxColor
                ToggleableState.Off -> disabledUncheckedBoxColor
                ToggleableState.Indeterminate -> disabledIndeterminateBoxColor
            }
        }

        return if (enabled) {
            // Off means the check is exiting; On or Indeterminate means it is entering
            val duration = if (state == ToggleableState.Off) 100 else 50
            val animSpec = tween<Color>(durationMillis = duration)
            animateColorAsState(target, animSpec)
        } else {
            // Enabled and disabled run different composable calls, so toggling enabled drops the
            // animation state. The next animated color then starts directly at its target.
            rememberUpdatedState(target)
        }
    }

    @Composable
    override fun borderColor(
        enabled: Boolean,
        state: ToggleableState,
    ): State<Color> {
        val target = if (enabled) {
            when (state) {
                ToggleableState.On, ToggleableState.Indeterminate -> checkedBorderColor
                ToggleableState.Off -> uncheckedBorderColor
            }
        } else {
            when (state) {
                // When disabled, On and Off share one border color, and only Indeterminate is
                // drawn differently.
                ToggleableState.On, ToggleableState.Off -> disabledBorderColor
                ToggleableState.Indeterminate -> disabledIndeterminateBorderColor
            }
        }

        return if (enabled) {
            // Off means the check is exiting; On or Indeterminate means it is entering
            val duration = if (state == ToggleableState.Off) 100 else 50
            val animSpec = tween<Color>(durationMillis = duration)
            animateColorAsState(target, animSpec)
        } else {
            rememberUpdatedState(target)
        }
    }
}
