/*
 * Holds a page state handler for one page id inside a ViewModel, so it outlives configuration
 * changes.
 */
package com.talnemex.common.content.navigation

import androidx.lifecycle.ViewModel
import com.talnemex.common.content.pages.dtos.PageItem
import com.talnemex.common.features.blocks.PageFlowProvider
import com.talnemex.common.ui.pagestate.PageStateHandler

class NavigationPageViewModel(val pageId: String) : ViewModel() {
    /**
     * Built once per ViewModel instance, from the page flow for the id given at construction.
     */
    val stateHandler: PageStateHandler<PageItem> = PageStateHandler(
        PageFlowProvider.pageFlow(pageId),
    )
}
