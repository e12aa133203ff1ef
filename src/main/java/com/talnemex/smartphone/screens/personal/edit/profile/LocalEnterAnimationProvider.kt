package com.talnemex.smartphone.screens.personal.edit.profile

import androidx.compose.animation.EnterTransition
import com.talnemex.smartphone.composable.widgets.enterTransition

/**
 * Returns the shared SwitchTransitions.kt enter transition on every call, so callers reuse one
 * definition.
 */
internal object LocalEnterAnimationProvider : () -> EnterTransition {
    override fun invoke() = enterTransition
}
