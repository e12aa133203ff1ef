/*
 * Turns the user-changed broadcast into a flow of timestamps that observers collect through
 * observeUserChanges.
 */
package com.talnemex.common.api.auth

import com.talnemex.common.context.LambdaBroadcastReceiver
import com.talnemex.utils.Log
import com.talnemex.utils.TvLog
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

object AuthStatus {
    /**
     * There is no replay, so collectors see only broadcasts that arrive after they subscribe, and
     * tryEmit drops the value when the one-slot buffer is full.
     */
    private val subject = MutableSharedFlow<Long>(extraBufferCapacity = 1)

    init {
        LambdaBroadcastReceiver {
            if (TvLog.isEnabled()) {
                TvLog.d(Log.tag, "on auth changed")
            }
            subject.tryEmit(System.currentTimeMillis())
        }.register("on_user_changed_action")
    }

    fun observeUserChanges(): SharedFlow<Long> = subject.asSharedFlow()
}
