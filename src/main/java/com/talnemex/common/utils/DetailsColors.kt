package com.talnemex.common.utils

import androidx.compose.material.Colors
import androidx.compose.ui.graphics.Color

/** The track under a part's listening progress. */
val Colors.progressBackground: Color
    get() = onSurface.copy(alpha = 0.12f)

/** The star beside a user rating. */
val Colors.ratingIcon: Color
    get() = secondary
