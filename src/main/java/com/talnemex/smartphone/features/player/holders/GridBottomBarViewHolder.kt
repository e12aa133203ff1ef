/*
 * Shows a grid options dialog state as a list of icon items, with one column in portrait and two
 * in landscape. The orientation is read once at construction, and each onBind replaces the whole
 * list.
 */
package com.talnemex.smartphone.features.player.holders

import android.content.res.Configuration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talnemex.common.dialog.ScreenDialogsHolder
import com.talnemex.difflist.DiffAdapter
import databinding.QualityDownloadBottomBarBinding
import app.ui.binding.ImageTextPairBinding
import app.difflist.items.ListItem
import app.difflist.items.PlaybackOptionsState
import app.recyclerview.disableItemAnimations
import resources.LayoutIds

class GridBottomBarViewHolder(
    binding: QualityDownloadBottomBarBinding,
    hide: () -> Unit
) : ScreenDialogsHolder.ViewBinder<PlaybackOptionsState.GridState>() {
    private val optionsList: RecyclerView = binding.actionsList
    /**
     * Any orientation other than landscape, including an undefined one, gives a single column.
     */
    private val layoutManager =
        GridLayoutManager(optionsList.context, if (optionsList.resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) 1 else 2)
    private val adapter = DiffAdapter.create {
        // Each IconItem row gets a TitleSubtitleItemHolder, and the dialog's hide callback is
        // passed through to every row.
        addHolder(
            ListItem.IconItem::class.java,
            LayoutIds.item_grid_action,
            maxRecycledViewsCount,
            false,
            { _, view -> TitleSubtitleItemHolder(ImageTextPairBinding.bind(view), hide) },
            null
        )
    }

    init {
        optionsList.layoutManager = layoutManager
        optionsList.adapter = adapter
        // Tells the RecyclerView that its own size does not depend on the adapter's contents.
        optionsList.setHasFixedSize(true)
        optionsList.disableItemAnimations()
    }

    override fun onBind(state: PlaybackOptionsState.GridState) {
        adapter.setItems(state.options)
    }
}
