package com.talnemex.common.utils

import android.content.Context
import androidx.annotation.DimenRes

/**
 * A dimension resource in dp (its pixel size divided by the screen density), e.g. for Compose sizes.
 */
fun dimensionDp(context: Context, @DimenRes id: Int): Float =
    context.resources.getDimension(id) / context.resources.displayMetrics.density
