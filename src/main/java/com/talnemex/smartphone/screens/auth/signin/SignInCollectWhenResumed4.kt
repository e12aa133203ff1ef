/*
 * Turns each string the flow emits into a bare callback call, active only while the fragment is
 * resumed.
 */
package com.talnemex.smartphone.screens.auth.signin

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

internal suspend inline fun SignInFragment.signInCollectWhenResumed4(
    flow: Flow<String>,
    crossinline onLoadingOrAvailabilityOrLoginOrPasswordChanged: () -> kotlin.Unit,
) {
    flow
        .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
        .collectLatest {
            // Because the value is dropped, equal consecutive strings each trigger the callback if
            // the flow emits them.
            onLoadingOrAvailabilityOrLoginOrPasswordChanged()
        }
}
