package com.talnemex.common.utils

import androidx.navigation.NavController

/**
 * True when the controller has an entry below the current destination to go back to.
 */
fun NavController.hasBackStack(): Boolean = previousBackStackEntry != null
