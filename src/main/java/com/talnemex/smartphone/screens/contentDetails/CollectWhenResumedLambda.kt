/*
 * Collects a flow as a coroutine body. Each value goes to a ResumedContentCollector bound to the
 * content details fragment, and the other fragment's lifecycle decides when collection runs.
 */
package com.talnemex.smartphone.screens.contentDetails

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.talnemex.mvvm.base.MvvmBaseFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

// Collect the flow while the lifecycle is at least in the `state` state.
class CollectWhenResumedLambda(
    val flow: Flow<Any?>,
    val fragment: MvvmBaseFragment,
    val state: Lifecycle.State,
    val contentFragment: VodContentDetailsFragment,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // flowWithLifecycle cancels upstream collection when the lifecycle drops below state and
        // restarts it on return, so values can be collected again after each return.
        flow.flowWithLifecycle(fragment.lifecycle, state).collect(
            ResumedContentCollector(contentFragment)
        )
    }
}
