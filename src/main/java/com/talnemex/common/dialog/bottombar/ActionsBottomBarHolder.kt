/*
 * Renders an ActionsBottomBarState as a list of action rows through a diff adapter. Each row is an
 * ActionViewHolder built with the hide callback, so any tap also calls hide. onBind passes the
 * state's actions to the adapter, which matches old and new rows by each action's id.
 */
package com.talnemex.common.dialog.bottombar

import androidx.recyclerview.widget.RecyclerView
import app.recyclerview.disableItemAnimations
import com.talnemex.common.LayoutIds
import com.talnemex.common.dialog.ScreenDialogsHolder
import com.talnemex.difflist.DiffAdapter
import databinding.QualityDownloadBottomBarBinding

class ActionsBottomBarHolder(
    view: QualityDownloadBottomBarBinding,
    hide: () -> Unit
) : ScreenDialogsHolder.ViewBinder<ActionsBottomBarState>() {
    private val actionsList: RecyclerView = view.actionsList
    private val adapter = DiffAdapter.create {
        addHolder(
            ActionsBottomBarState.Action::class.java,
            LayoutIds.actionItem,
            maxRecycledViewsCount,
            false,
            { _, view -> ActionViewHolder(view, hide) },
            null)
    }

    init {
        actionsList.adapter = adapter
        actionsList.disableItemAnimations()
    }

    override fun onBind(state: ActionsBottomBarState) {
        adapter.setItems(state.actions)
    }

}
