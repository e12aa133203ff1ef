/*
 * Private to this file; for each Boolean collected while the fragment is at least in the given
 * state, the callback runs and the value is ignored.
 */
package com.talnemex.smartphone.screens.personal.edit.account

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.talnemex.mvvm.base.MvvmBaseFragment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

private suspend fun Flow<Boolean>.collectWhenResumed(
    fragment: MvvmBaseFragment,
    state: Lifecycle.State = Lifecycle.State.RESUMED,
    onErrorOrAccountOrProfileChanged: () -> Unit
) = flowWithLifecycle(fragment.lifecycle, state).collectLatest {
    onErrorOrAccountOrProfileChanged()
}
