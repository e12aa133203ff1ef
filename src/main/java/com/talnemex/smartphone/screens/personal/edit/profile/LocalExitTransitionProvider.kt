package com.talnemex.smartphone.screens.personal.edit.profile

import androidx.compose.animation.ExitTransition
import com.talnemex.smartphone.composable.widgets.SwitchTransitions

/**
 * Returns the shared SwitchTransitions exit transition on every call, so callers reuse one
 * definition.
 */
internal object LocalExitTransitionProvider : () -> ExitTransition {
    override fun invoke() = SwitchTransitions.exitTransition
}
