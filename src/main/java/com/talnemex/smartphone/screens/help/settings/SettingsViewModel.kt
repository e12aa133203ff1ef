/*
 * Bridges the background-playing preference to the UI: sessionFlow starts from the stored value,
 * each value it takes is written back, and clearSuggestions empties the TV suggestion history.
 */
package com.talnemex.smartphone.screens.help.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talnemex.common.TvSuggestionProvider
import com.talnemex.common.player.session.BackgroundPlayingPreference
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class SettingsViewModel : ViewModel() {
    val sessionFlow = MutableStateFlow(BackgroundPlayingPreference.value)

    init {
        viewModelScope.launch {
            // A StateFlow hands its current value to the collector first, so this also rewrites
            // the seeded value once.
            sessionFlow.collect(SessionSettingEmitter)
        }
    }

    fun clearSuggestions() {
        TvSuggestionProvider.clearHistory()
    }

    private object SessionSettingEmitter : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            BackgroundPlayingPreference.value = value
        }
    }
}
