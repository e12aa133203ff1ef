package com.talnemex.smartphone.screens.auth.signin

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.talnemex.mvvm.base.MvvmBaseFragment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

/** Calls [onChanged] for every value emitted while the fragment's lifecycle is at least in [state]. */
suspend fun <T> Flow<T>.collectWhenResumed(
    fragment: MvvmBaseFragment,
    state: Lifecycle.State = Lifecycle.State.RESUMED,
    onChanged: () -> Unit
) {
    // collectLatest cancels a running onChanged when a new value arrives, and collection pauses
    // below the given lifecycle state.
    flowWithLifecycle(fragment.lifecycle, state).collectLatest {
        onChanged()
    }
}
