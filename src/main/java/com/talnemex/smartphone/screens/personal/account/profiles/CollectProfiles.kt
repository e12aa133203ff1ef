/*
 * Pushes the view model's profile list into the fragment's list while resumed; in select mode it
 * also keeps a snapshot to spot a single newly added profile.
 */
package com.talnemex.smartphone.screens.personal.account.profiles

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.talnemex.smartphone.screens.base.navigateBack
import kotlinx.coroutines.flow.collectLatest

suspend fun collectProfiles(
    viewModel: AccountProfilesViewModel,
    fragment: AccountProfilesFragment
) {
    viewModel.profiles.flowWithLifecycle(
        lifecycle = fragment.lifecycle,
        minActiveState = Lifecycle.State.RESUMED
    )
        .collectLatest { profiles ->
            if (viewModel.isSelectMode) {
                // In select mode a list of exactly one profile sends the fragment back instead of
                // showing the list.
                if (profiles.size == 1) {
                    fragment.navigateBack()
                } else {
                    if (!fragment.profilesBeforeEdit.isEmpty()) {
                        // One more profile than the snapshot, e.g. 3 now against 2 before, counts
                        // as an addition; the set difference yields that profile for
                        // selectProfileOrChangeMode.
                        if ((profiles.size - fragment.profilesBeforeEdit.size) == 1) {
                            val diff = profiles.toSet() - fragment.profilesBeforeEdit.toSet()
                            fragment.selectProfileOrChangeMode(diff.first())
                        }
                    }
                    // The snapshot is updated on every emission in this branch, so the next
                    // comparison uses this list.
                    fragment.profilesBeforeEdit = profiles
                    fragment.profiles.setItems(profiles)
                }
            } else {
                fragment.profiles.setItems(profiles)
            }
        }
}
