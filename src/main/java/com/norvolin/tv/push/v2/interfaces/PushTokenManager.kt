package com.norvolin.tv.push.v2.interfaces

import app.resids.TokenProvider
import com.talnemex.tools.preferences.StringPreference
import com.talnemex.utils.TvLog
import rx.Subscription

/**
 * Keeps the push token of this device. The token is asked from the provider set by the push
 * library and stored, so it is known from the start of the next launch on.
 */
class PushTokenManager {

    companion object {
        private val tokenPreference = StringPreference("push_token")
        private var provider: TokenProvider? = null
        private var request: Subscription? = null

        /**
         * The last token received; empty until the first request has answered.
         */
        val token: String?
            get() = tokenPreference.value

        @JvmStatic
        fun setProvider(tokenProvider: TokenProvider) {
            provider = tokenProvider
        }

        /**
         * Asks the provider for the current token and stores it when it differs from the stored
         * one. Nothing is asked while an earlier request is still running or no provider is set.
         */
        @JvmStatic
        fun refreshTokenIfNeeded() {
            val tokenProvider = provider ?: return
            if (request?.isUnsubscribed == false) return
            request = tokenProvider.getToken()
                .first()
                .subscribe({ newToken ->
                    if (newToken != tokenPreference.value) {
                        TvLog.debugArgs(this, "push token changed")
                        tokenPreference.value = newToken
                    }
                }, { error ->
                    TvLog.errorWithThrowable(this, error)
                })
        }
    }
}
