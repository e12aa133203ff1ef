package com.talnemex.smartphone.screens.personal.edit.profile

import androidx.compose.animation.ExitTransition
import com.talnemex.smartphone.composable.widgets.exitTransition

/**
 * Returns the shared SwitchTransitions.kt exit transition on every call, so callers reuse one
 * definition.
 */
internal object LocalExitTransitionProvider : () -> ExitTransition {
    override fun invoke() = exitTransition
}
