package com.talnemex.common.utils

import android.content.Context
import res.Bools

/**
 * True on a tablet's resources (the isTablet flag of the sw600dp configuration).
 */
fun isTablet(context: Context): Boolean = context.resources.getBoolean(Bools.isTablet)
