package com.talnemex.smartphone.screens.personal.edit.account

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.talnemex.mvvm.base.MvvmBaseFragment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

// Collects while the lifecycle is at least in the given state; the values are ignored.
suspend fun Flow<Boolean>.collectWhenResumed(
    fragment: MvvmBaseFragment,
    state: Lifecycle.State = Lifecycle.State.RESUMED
) = flowWithLifecycle(fragment.lifecycle, state).collectLatest {
}
