/*
 * Paired vertical animations for showing and hiding content: entering slides, expands from the top
 * and fades in from 30% alpha; exiting shrinks and fades out.
 */
package com.talnemex.smartphone.composable.widgets

import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.ui.Alignment

val enterTransition = slideInVertically()
    .plus(expandVertically(expandFrom = Alignment.Top))
    .plus(fadeIn(initialAlpha = 0.3f))

val exitTransition = shrinkVertically()
    .plus(fadeOut())
