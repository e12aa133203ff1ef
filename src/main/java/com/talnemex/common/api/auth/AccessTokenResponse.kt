/*
 * Holds the raw fields of a token reply and turns them into an AccessToken, or null when no access
 * token came back.
 */
package com.talnemex.common.api.auth

import com.talnemex.common.api.auth.items.AccessToken

class AccessTokenResponse(
    private val access_token: String?,
    private val refresh_token: String,
    private val expires_in: Int = 0,
    private val token_type: String,
    private val created_at: Long = 0L
) {

    val accessToken: AccessToken? get() =
        if (access_token.isNullOrEmpty()) null
        else AccessToken(access_token, refresh_token, expires_in, token_type, created_at)
}
