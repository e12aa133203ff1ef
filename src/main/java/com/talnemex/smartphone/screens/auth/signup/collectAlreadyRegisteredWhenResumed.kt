/*
 * Shows the already-registered dialog for each value the flow emits, collecting only while the
 * fragment's lifecycle is at least the given state.
 */
package com.talnemex.smartphone.screens.auth.signup

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.talnemex.mvvm.base.MvvmBaseFragment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

private suspend fun SignUpFragment.collectAlreadyRegisteredWhenResumed(
    flow: Flow<String?>,
    fragment: MvvmBaseFragment,
    state: Lifecycle.State,
) {
    // Each value, null included, goes to the dialog unchanged; collection stops below the state
    // and restarts above it.
    flow.flowWithLifecycle(fragment.lifecycle, state).collectLatest {
        invokeShowAlreadyRegisteredDialog(it)
    }
}
