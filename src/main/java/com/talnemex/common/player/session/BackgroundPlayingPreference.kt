/*
 * Declares a boolean preference stored under "background_playing" that defaults to true.
 */
package com.talnemex.common.player.session

import com.talnemex.tools.preferences.BooleanPreference

object BackgroundPlayingPreference : BooleanPreference("background_playing", true)
