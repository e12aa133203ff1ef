/*
 * Watches a String flow while the fragment's lifecycle is at least the given state. It runs the
 * callback once for each emitted string, whatever its content. A newer string cancels a callback
 * run that is still in progress.
 */
package com.talnemex.smartphone.screens.personal.edit.account

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.talnemex.mvvm.base.MvvmBaseFragment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

internal suspend fun collectPhoneChangedWhenResumed(
    flow: Flow<String>,
    fragment: MvvmBaseFragment,
    state: Lifecycle.State,
    onErrorOrPhoneChanged: () -> Unit,
) {
    flow.flowWithLifecycle(fragment.lifecycle, state)
        .collectLatest(phoneChangedCollector(onErrorOrPhoneChanged))
}
