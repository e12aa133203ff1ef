/*
 * Shows the EULA acceptance dialog on every emission of the flow, but only while the fragment's
 * lifecycle is at or above the given state.
 */
package com.talnemex.smartphone.screens.auth.signup

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.talnemex.mvvm.base.MvvmBaseFragment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

private suspend fun SignUpFragment.collectEulaAcceptanceWhenResumed(
    flow: Flow<Unit>,
    fragment: MvvmBaseFragment,
    state: Lifecycle.State,
) {
    // Emissions carry no data, so every one opens the dialog again.
    flow.flowWithLifecycle(fragment.lifecycle, state).collectLatest {
        invokeShowEulaAcceptanceDialog()
    }
}
