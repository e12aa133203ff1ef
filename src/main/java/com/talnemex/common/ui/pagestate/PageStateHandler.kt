/*
 * Keeps a page's state in a StateFlow that starts as Loading and is filled by collecting a load
 * flow into it. collectStateIfNeeded must run inside a coroutine; it keeps at most one collection
 * job running, and an Obsolete state cancels that job instead.
 */
package com.talnemex.common.ui.pagestate

import com.talnemex.common.utils.FlowUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import kotlin.coroutines.coroutineContext

class PageStateHandler<Content>(
    private val loadStateFlow: Flow<Content>,
    private val enabled: Boolean = false,
    private val stateMapper: ((Content) -> PageState<Content>?)? = null
) {
    private var job: Job? = null
    private val mutableState = FlowUtils.createMutableState<PageState<Content>>(PageState.Loading())
    private val state = mutableState.asStateFlow()

    val stateFlow: StateFlow<PageState<Content>>
        get() = state
    val currentState get() = stateFlow.value
    /**
     * States whose content is null are skipped, so this emits only states that carry content.
     */
    val contentFlow: Flow<Content> = state.mapNotNull {
        it.content
    }
    val content get() = currentState.content

    suspend fun collectStateIfNeeded() {
        // Cancel the running collection and re-emit the obsolete state
        if (mutableState.value is PageState.Obsolete) {
            job?.cancel()
            // A StateFlow drops a value equal to the current one, so passing through Loading lets
            // collectors see Obsolete again.
            mutableState.value = PageState.Loading()
            mutableState.value = PageState.Obsolete()
            return
        }

        // A running collection is reused rather than started twice.
        if (job?.isActive == true) return
        job =
            CoroutineScope(coroutineContext).launch {
                mutableState.collectPageContentState(loadStateFlow, enabled, stateMapper)
            }
    }
}
