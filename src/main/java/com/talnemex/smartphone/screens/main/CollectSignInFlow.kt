/*
 * Closes the router's screens whenever the sign-in flag becomes true, then sets the flag back to
 * false.
 */
package com.talnemex.smartphone.screens.main

import com.talnemex.common.api.auth.interceptors.TokenAuthenticator
import kotlinx.coroutines.flow.filter

/**
 * keepSignInFlag returns its receiver, so only true values pass the filter.
 */
internal suspend fun collectSignInFlow(activity: MainActivity) = TokenAuthenticator
    .showSignInFlow
    .filter { it.keepSignInFlag() }
    .collect { activity.router.closeAll().also { TokenAuthenticator.showSignInFlow.value = false } }
