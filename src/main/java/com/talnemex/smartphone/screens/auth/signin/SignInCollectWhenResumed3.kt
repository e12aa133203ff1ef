/*
 * Calls the callback for each emitted string, ignoring its content, only while the fragment is at
 * least resumed.
 */
package com.talnemex.smartphone.screens.auth.signin

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

internal suspend inline fun SignInFragment.signInCollectWhenResumed3(
    flow: Flow<String>,
    crossinline onLoadingOrAvailabilityOrLoginOrPasswordChanged: () -> kotlin.Unit,
) {
    // Dropping below RESUMED cancels upstream collection, and resuming restarts it from scratch.
    flow
        .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
        .collectLatest {
            onLoadingOrAvailabilityOrLoginOrPasswordChanged()
        }
}
