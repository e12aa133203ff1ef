package com.talnemex.smartphone.screens.main

import androidx.navigation.NavOptions
import com.talnemex.smartphone.R

/**
 * Shows the offline screen ([ConnectivityRefreshCollector]: the device is offline outside the player, or a main task
 * waits for a retry). It is opened once over the current screen, which it returns to by navigating up when the
 * connection is back.
 */
fun Router.refresh() {
    navigateToDestination(R.id.offline, null, NavOptions.Builder().setLaunchSingleTop(true).build())
}
