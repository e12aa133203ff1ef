/*
 * Shows a selection dialog's items as a list of radio options in a bottom bar. Each bind of a
 * SelectionDialogState replaces the whole list, and every option holder receives the hide
 * callback.
 */
package com.talnemex.smartphone.features.player.holders

import com.talnemex.common.dialog.ScreenDialogsHolder
import com.talnemex.difflist.DiffAdapter
import databinding.QualityDownloadBottomBarBinding
import app.recyclerview.disableItemAnimations
import resources.LayoutIds
import states.SelectionDialogState

internal class QualityDownloadBottomBarHolder(
    view: QualityDownloadBottomBarBinding,
    hide: () -> Unit,
) : ScreenDialogsHolder.ViewBinder<SelectionDialogState>() {

    private val recyclerView = view.actionsList
    /**
     * Only SelectionItem entries are registered; each is inflated from LayoutIds.selectionItem and
     * bound by a RadioOptionHolder.
     */
    private val adapter = DiffAdapter.create {
        register<SelectionDialogState.SelectionItem>(
            LayoutIds.selectionItem,
            createHolder = { view ->
                RadioOptionHolder(view, hide)
            },
        )
    }

    init {
        recyclerView.adapter = adapter
        recyclerView.disableItemAnimations()
    }

    override fun onBind(state: SelectionDialogState) {
        adapter.setItems(state.items)
    }
}
