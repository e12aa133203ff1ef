package com.talnemex.common.utils

import androidx.compose.ui.Modifier

/**
 * Applies [block] to the modifier only when [condition] holds; otherwise returns it unchanged.
 */
inline fun Modifier.runIf(condition: Boolean, block: Modifier.() -> Modifier): Modifier =
    if (condition) block() else this
