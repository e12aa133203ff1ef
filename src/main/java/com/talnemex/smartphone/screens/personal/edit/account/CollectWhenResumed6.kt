/*
 * Collects a flow only while the fragment's lifecycle is at least the given state.
 */
package com.talnemex.smartphone.screens.personal.edit.account

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.talnemex.mvvm.base.MvvmBaseFragment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

/**
 * A new value cancels any still-running action for the previous one.
 */
suspend fun <T> Flow<T>.collectWhenResumed(
    fragment: MvvmBaseFragment,
    state: Lifecycle.State = Lifecycle.State.RESUMED,
    action: suspend (T) -> Unit
) = flowWithLifecycle(fragment.lifecycle, state).collectLatest(action)
