/*
 * Routes view-model save events to SaveEventsCollector, collecting only while the owner's
 * lifecycle is at least the given state.
 */
package com.talnemex.smartphone.screens.personal.edit.profile

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.talnemex.common.features.viewmodels.personal.EditProfileViewModel
import com.talnemex.mvvm.base.MvvmBaseFragment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

internal suspend fun collectSaveEventsResumed(
    collectWhen: Flow<EditProfileViewModel.SaveEvent>,
    owner: MvvmBaseFragment,
    state: Lifecycle.State,
    fragment: EditProfileFragment,
) {
    // Collection pauses when the lifecycle drops below the state and resumes when it climbs back;
    // collectLatest drops a still-running handler for a newer event.
    collectWhen
        .flowWithLifecycle(owner.lifecycle, state)
        .collectLatest(SaveEventsCollector(fragment))
}
