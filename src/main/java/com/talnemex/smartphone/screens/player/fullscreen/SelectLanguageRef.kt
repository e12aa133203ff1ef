/*
 * A one-argument callback that hands the chosen language unchanged to the view model's
 * selectLanguage.
 */
package com.talnemex.smartphone.screens.player.fullscreen

import com.talnemex.eventbasedplayer.state.PlayerLanguage

private class SelectLanguageRef (private val model: FullScreenPlayerViewModel) : (PlayerLanguage) -> Unit {
    override operator fun invoke(language: PlayerLanguage) {
        model.selectLanguage(language)
    }
}
