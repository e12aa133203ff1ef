/*
 * Navigates the router's navigation controller to the fixed destination
 * ViewIds.navigateDestination.
 */
package com.talnemex.smartphone.screens.player.fullscreen

import com.talnemex.smartphone.screens.main.Router
import navigation.ViewIds

internal fun navigateCoroutine(router: Router) {
    router.navController.navigate(ViewIds.navigateDestination)
}
