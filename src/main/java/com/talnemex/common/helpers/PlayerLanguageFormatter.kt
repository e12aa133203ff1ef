/*
 * Turns a PlayerLanguage into its display label. Undetermined tracks get a generic audio or
 * subtitle text from the app resources. Other tracks get a language name from Locale or the
 * track's own name, with the first letter capitalized.
 */
package com.talnemex.common.helpers

import com.talnemex.common.StringResources
import com.talnemex.common.TvApplication
import com.talnemex.eventbasedplayer.state.PlayerLanguage
import java.util.Locale

/**
 * Formats player audio and subtitle languages for display.
 */
object PlayerLanguageFormatter {
    private fun resolveLanguageName(language: PlayerLanguage): String {
        // Only the part before '#' is used as the code, so "en#2" is looked up as "en" and gives
        // its name in the default locale.
        val displayLanguage = Locale(language.code.substringBefore('#')).displayLanguage
        return displayLanguage.takeIf { it.isNotBlank() }
            .let {
                // For a '#' code whose track name differs, that name wins, so "en#2" named
                // "Commentary" gives Commentary; a blank Locale name also falls back to trackName.
                if (language.code.contains('#') && language.code != language.trackName) {
                    language.trackName
                } else {
                    it
                }
            } ?: language.trackName
    }

    private fun getTypeLabel(language: PlayerLanguage): String {
        val res = TvApplication.instance.resources
        return res.getString(
            if (language.type == PlayerLanguage.Type.SUBTITLES)
                StringResources.undeterminedSubtitles
            else
                StringResources.undeterminedTrack
        )
    }

    fun format(item: PlayerLanguage): String = if (item.isUndetermined) {
        getTypeLabel(item)
    } else {
        resolveLanguageName(item).capitalize()
    }
}
