/*
 * Decides whether an adapter item may switch the list into selection, and returns that answer to
 * the adapter as a Boolean.
 */
package com.talnemex.smartphone.screens.downloads.list.completedSeries

import com.talnemex.difflist.Identifiable

internal class AdapterCardSelectionListener(private val fragment: DownloadsCompletedSeriesFragment) : (Identifiable) -> Boolean {
    override operator fun invoke(item: Identifiable): Boolean {
        val state = fragment.viewModel.stateHandler.content
        val controller = state?.selectionState
        // True only when the controller allows selection and is not already in selection mode; a
        // null content or controller gives false.
        val toBeSelected = controller?.isSelectionAllowed == true && !controller.isSelectionMode
        if (toBeSelected) {
            fragment.viewModel.deleter.deselect(item.id)
        }
        return toBeSelected
    }
}
