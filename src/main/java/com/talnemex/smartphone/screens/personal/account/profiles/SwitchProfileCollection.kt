/*
 * Navigates the profiles fragment back each time the Unit flow emits, collecting only while the
 * given fragment's lifecycle is at least minState.
 */
package com.talnemex.smartphone.screens.personal.account.profiles

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.talnemex.mvvm.base.MvvmBaseFragment
import com.talnemex.smartphone.screens.base.navigateBack
import kotlinx.coroutines.flow.Flow

/**
 * Collect switch profile events
 */
private suspend fun Flow<Unit>.collectSwitchProfile(
    fragment: MvvmBaseFragment,
    minState: Lifecycle.State,
    profilesFragment: AccountProfilesFragment
) = flowWithLifecycle(
    fragment.lifecycle,
    minState
).collect {
    // flowWithLifecycle stops the upstream collection when the lifecycle drops below minState and
    // restarts it when the lifecycle reaches minState again.
    profilesFragment.navigateBack()
}
