/*
 * Shows a PlaybackOptionsState.SelectableState as a vertical list: the holder sets up the recycler
 * view once, and each onBind hands the state's options to a DiffAdapter whose only row type is
 * ListItem.CheckedItem.
 */
package com.talnemex.smartphone.features.player.holders

import androidx.recyclerview.widget.LinearLayoutManager
import app.difflist.items.ListItem
import app.difflist.items.PlaybackOptionsState
import app.recyclerview.disableItemAnimations
import app.ui.binding.RadioItemBinding
import app.ui.binding.RecyclerBinding
import com.talnemex.common.dialog.ScreenDialogsHolder
import com.talnemex.difflist.DiffAdapter
import resources.LayoutIds

/**
 * Bottom sheet listing one of the player's choices (audio language, subtitles, sleep timer) as
 * radio rows, the chosen entry checked.
 */
class SelectableBottomBarHolder(binding: RecyclerBinding) : ScreenDialogsHolder.ViewBinder<PlaybackOptionsState.SelectableState>() {
    /**
     * Rows are created from item_quality_option and wrapped in RadioItemHolder with an empty
     * trailing lambda; items of any other class have no holder registered here.
     */
    private val adapter = DiffAdapter.create {
        addHolder(
            ListItem.CheckedItem::class.java,
            LayoutIds.item_quality_option,
            maxRecycledViewsCount,
            false,
            { _, view -> RadioItemHolder(RadioItemBinding.bind(view)) {} },
            null
        )
    }

    init {
        binding.recyclerView.layoutManager = LinearLayoutManager(binding.recyclerView.context)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.disableItemAnimations()
    }

    override fun onBind(state: PlaybackOptionsState.SelectableState) {
        adapter.setItems(state.options)
    }
}
