/*
 * Holds the page state handler for one page id, built from that page's content flow and read by
 * WebFragment.
 */
package com.talnemex.smartphone.screens.webview

import androidx.lifecycle.ViewModel
import com.talnemex.common.features.blocks.PageFlowProvider
import com.talnemex.common.ui.pagestate.PageStateHandler

class WebViewModel(
    private val pageId: String
) : ViewModel() {

    val stateHandler = PageStateHandler(
        PageFlowProvider.pageFlow(pageId = pageId)
    )
}
