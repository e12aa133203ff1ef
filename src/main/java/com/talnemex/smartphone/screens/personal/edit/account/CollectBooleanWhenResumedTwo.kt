/*
 * Does the same lifecycle-bound Boolean collection, but hands the values to the handler from
 * booleanCollectorTwo. Collection stops when the fragment's lifecycle drops below the given state
 * and restarts when it rises again.
 */
package com.talnemex.smartphone.screens.personal.edit.account

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.talnemex.mvvm.base.MvvmBaseFragment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

internal suspend fun collectBooleanWhenResumedTwo(
    flow: Flow<Boolean>,
    fragment: MvvmBaseFragment,
    state: Lifecycle.State,
) {
    flow.flowWithLifecycle(fragment.lifecycle, state).collectLatest(booleanCollectorTwo())
}
