/*
 * Wraps closing the router overlay, passing null, as a no-argument callback.
 */
package com.talnemex.smartphone.screens.player.fullscreen

import com.talnemex.smartphone.screens.main.Router

internal class CloseOverlayAction(private val router: Router) : () -> Unit {
    override fun invoke(): Unit = router.closeOverlay(null)
}
