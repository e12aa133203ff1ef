/*
 * Calls the callback for each emission of any flow while the fragment is resumed, discarding the
 * emitted value.
 */
package com.talnemex.smartphone.screens.auth.signin

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

internal suspend inline fun SignInFragment.signInCollectWhenResumed2(
    flow: Flow<*>,
    crossinline onLoadingOrAvailabilityOrLoginOrPasswordChanged: () -> kotlin.Unit,
) {
    // Each resume restarts upstream collection, so the callback may fire again for a value it has
    // already seen.
    flow
        .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
        .collectLatest {
            onLoadingOrAvailabilityOrLoginOrPasswordChanged()
        }
}
