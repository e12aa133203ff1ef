/*
 * Feeds a Boolean flow to an EditAccountFragmentCollector built around screen. Collection runs
 * only while fragment's lifecycle, not screen's, is at least the given state.
 */
package com.talnemex.smartphone.screens.personal.edit.account

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.talnemex.mvvm.base.MvvmBaseFragment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

internal suspend fun collectEditAccountWhenResumed(
    flow: Flow<Boolean>,
    fragment: MvvmBaseFragment,
    state: Lifecycle.State,
    screen: EditAccountFragment,
) {
    flow.flowWithLifecycle(fragment.lifecycle, state).collectLatest(EditAccountFragmentCollector(screen))
}
