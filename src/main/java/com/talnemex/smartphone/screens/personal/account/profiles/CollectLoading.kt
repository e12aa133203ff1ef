/*
 * Mirrors the view model's loading flag onto the fragment while it is resumed: the progress view
 * shows and swipe-to-refresh is disabled while loading is true, then onErrorOrLoading runs after
 * each update.
 */
package com.talnemex.smartphone.screens.personal.account.profiles

import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.collectLatest

suspend fun collectLoading(
    viewModel: AccountProfilesViewModel,
    fragment: AccountProfilesFragment,
    onErrorOrLoading: () -> Unit
) {
    viewModel.loading.flowWithLifecycle(
        lifecycle = fragment.lifecycle,
        minActiveState = Lifecycle.State.RESUMED
    )
        .collectLatest {
            fragment.binding.apply {
                accountProfilesLoading.isVisible = it
                swipeRefresh.isEnabled = !it
            }
            onErrorOrLoading()
        }
}
