package com.talnemex.smartphone.screens.personal.edit.account

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import app.ui.binding.FormLayoutBinding
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

/**
 * Collects [flow] while the fragment's lifecycle is at least in [whenState].
 */
internal suspend fun <T> EditAccountFragment.collectWhenResumed1(
    flow: Flow<T>,
    whenState: Lifecycle.State,
    binding: FormLayoutBinding
) {
    // flowWithLifecycle stops collecting below whenState and restarts on return, and collectLatest
    // drops an unfinished handler when a newer value arrives.
    flow.flowWithLifecycle(lifecycle, whenState).collectLatest(CollectWhenResumed1Collector(binding))
}
