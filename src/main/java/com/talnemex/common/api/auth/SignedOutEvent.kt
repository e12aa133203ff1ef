/*
 * Broadcasts a sign-out signal with no payload; sendEvent never blocks or fails because
 * DROP_OLDEST keeps the one buffer slot free, but an event sent with no collector is lost.
 */
package com.talnemex.common.api.auth

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

object SignedOutEvent {
    private val subject = MutableSharedFlow<Any>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    fun observe(): SharedFlow<Any> = subject.asSharedFlow()

    fun sendEvent() {
        subject.tryEmit(Any())
    }
}
