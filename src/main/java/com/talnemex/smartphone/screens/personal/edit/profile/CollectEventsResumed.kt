/*
 * Collects a flow only while the owner's lifecycle is at least the given state, handing each value
 * to a collector bound to the fragment.
 */
package com.talnemex.smartphone.screens.personal.edit.profile

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.talnemex.mvvm.base.MvvmBaseFragment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

internal suspend fun collectEventsResumed(
    collectWhen: Flow<Any?>,
    owner: MvvmBaseFragment,
    state: Lifecycle.State,
    fragment: EditProfileFragment,
) {
    // collectLatest cancels handling of a value still running when a newer value arrives.
    collectWhen.flowWithLifecycle(owner.lifecycle, state)
        .collectLatest(CollectEventsResumed1Collector(fragment))
}
