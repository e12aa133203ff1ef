/*
 * Calls a shared callback on every emitted login string, whatever its text, while the fragment's
 * lifecycle is at least the given state.
 */
package com.talnemex.smartphone.screens.auth.signup

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.talnemex.mvvm.base.MvvmBaseFragment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect

internal class LoginCollector(
    private val flow: Flow<String>,
    private val fragment: MvvmBaseFragment,
    private val state: Lifecycle.State,
    private val onLoadingOrAvailabilityOrLoginOrPasswordChanged: () -> Unit,
) {
    suspend fun collectChanges() {
        // Leaving the state cancels the upstream collection, and entering it again collects the
        // flow anew.
        flow.flowWithLifecycle(fragment.lifecycle, state)
            .collect {
                onLoadingOrAvailabilityOrLoginOrPasswordChanged()
            }
    }
}
