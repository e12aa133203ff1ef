/*
 * Shows the restricted-domain error dialog with each emitted string, collecting only while the
 * fragment's lifecycle is at or above the given state.
 */
package com.talnemex.smartphone.screens.auth.signup

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.talnemex.mvvm.base.MvvmBaseFragment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

private suspend fun SignUpFragment.collectRestrictedDomainWhenResumed(
    flow: Flow<String>,
    fragment: MvvmBaseFragment,
    state: Lifecycle.State,
) {
    // Collection is cancelled when the lifecycle drops below the state and started again when it
    // returns.
    flow.flowWithLifecycle(fragment.lifecycle, state).collectLatest {
        invokeShowRestrictedDomainErrorDialog(it)
    }
}
