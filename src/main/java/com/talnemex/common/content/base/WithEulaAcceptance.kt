package com.talnemex.common.content.base

import com.talnemex.common.api.auth.config.license.EulaAcceptedPreference
import com.talnemex.common.api.auth.config.license.SentenceWithLinks

import kotlinx.coroutines.flow.i_2

interface WithEulaAcceptance {
    val eventEulaAcceptanceRequired: i_2<SentenceWithLinks>
    val eventEulaAccepted: i_2<Unit>

    fun onEulaAcceptanceRequired(sentenceWithLinks: SentenceWithLinks) {
        eventEulaAcceptanceRequired.d(sentenceWithLinks)
    }

    /**
     * Emits the accepted event first and then persists acceptance to the preference.
     */
    fun onEulaAccepted() {
        eventEulaAccepted.d(Unit)
        EulaAcceptedPreference.setValue(true)
    }
}
