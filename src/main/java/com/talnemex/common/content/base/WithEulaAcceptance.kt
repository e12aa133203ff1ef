/*
 * Supplies default EULA handlers that send events to shared flows owned by the implementer.
 */
package com.talnemex.common.content.base

import com.talnemex.common.api.auth.config.license.EulaAcceptedPreference
import com.talnemex.common.api.auth.config.license.SentenceWithLinks

import kotlinx.coroutines.flow.MutableSharedFlow

interface WithEulaAcceptance {
    val eventEulaAcceptanceRequired: MutableSharedFlow<SentenceWithLinks>
    val eventEulaAccepted: MutableSharedFlow<Unit>

    fun onEulaAcceptanceRequired(sentenceWithLinks: SentenceWithLinks) {
        // tryEmit never suspends, so when the flow has no room the event is dropped instead of
        // waited on.
        eventEulaAcceptanceRequired.tryEmit(sentenceWithLinks)
    }

    fun onEulaAccepted() {
        // Sends the accepted event first, then records acceptance in EulaAcceptedPreference.
        eventEulaAccepted.tryEmit(Unit)
        EulaAcceptedPreference.setValue(true)
    }
}
