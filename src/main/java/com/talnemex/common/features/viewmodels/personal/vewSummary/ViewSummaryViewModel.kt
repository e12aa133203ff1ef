/*
 * Exposes the user's viewing summary as page state. The repository call is wrapped in a flow and
 * its DTO is mapped to ViewSummaryState, then handed to PageStateHandler.
 */
package com.talnemex.common.features.viewmodels.personal.vewSummary

import androidx.lifecycle.ViewModel
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.ui.pagestate.PageStateHandler
import com.talnemex.kotlin.extensions.coroutine.asFlow
import kotlinx.coroutines.flow.Flow

class ViewSummaryViewModel : ViewModel() {
    private fun observeSummaryState(): Flow<ViewSummaryState> = asFlow {
        RepositoryHolder.userRepository.viewSummary().let {
            ViewSummaryState.create(it)
        }
    }

    val stateHandler = PageStateHandler(observeSummaryState(), true)
}
