/*
 * Collects a Boolean flow only while the fragment's lifecycle is at least the given state,
 * stopping below it and restarting above it. Each value goes to the empty handler from
 * booleanCollector.
 */
package com.talnemex.smartphone.screens.personal.edit.account

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.talnemex.mvvm.base.MvvmBaseFragment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

internal suspend fun collectBooleanWhenResumed(
    flow: Flow<Boolean>,
    fragment: MvvmBaseFragment,
    state: Lifecycle.State,
) {
    flow.flowWithLifecycle(fragment.lifecycle, state).collectLatest(booleanCollector())
}
