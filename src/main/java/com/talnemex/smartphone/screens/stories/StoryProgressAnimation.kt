/*
 * Runs the rest of a progress animation that lasts 10000 ms in full, taking the given
 * AnimationState up to 1. Any exception from the animation, cancellation included, is caught and
 * ignored.
 */
package com.talnemex.smartphone.screens.stories

import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.animateTo
import androidx.compose.animation.core.c0_2
import androidx.compose.animation.core.tween

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.storyProgressAnimation(
    fraction: Float,
    animationState: AnimationState<Float, AnimationVector1D>
) {
    // A fraction of 0.25 leaves 7500 ms, and a fraction of 1 leaves 0.
    val resetElapsedTime = 10000L * (1.0f - fraction)
    try {
        animationState.animateTo(
            targetValue = 1f,
            animationSpec = tween(
                durationMillis = resetElapsedTime.toInt(),
                easing = c0_2.e()
            ),
        )
    } catch (e: Throwable) {
        // Any failure or cancellation of the animation is ignored
    }
}
