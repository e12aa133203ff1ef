/*
 * A no-argument callback whose every call asks the view model to add a home-screen shortcut.
 */
package com.talnemex.smartphone.screens.player.fullscreen

private class AddShortcutToHomeScreenRef (private val model: FullScreenPlayerViewModel) : () -> Unit {
    override operator fun invoke() {
        model.addShortcutToHomeScreen()
    }
}
