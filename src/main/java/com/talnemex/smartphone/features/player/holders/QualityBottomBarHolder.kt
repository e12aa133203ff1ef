/*
 * Shows a quality options state as a list of radio rows, an Auto button and a progress bar. The
 * orientation is read once at construction, and onBind refreshes all three parts from the state.
 * The Auto button's click goes to the autoOption callback of the dialog held by the base class.
 */
package com.talnemex.smartphone.features.player.holders

import android.content.res.Configuration
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talnemex.common.dialog.ScreenDialogsHolder
import com.talnemex.difflist.DiffAdapter
import app.ui.binding.ListWithButtonBinding
import app.ui.binding.RadioItemBinding
import app.difflist.items.ListItem
import app.difflist.items.PlaybackOptionsState
import app.recyclerview.disableItemAnimations
import resources.LayoutIds

class QualityBottomBarHolder(view: View) : ScreenDialogsHolder.ViewBinder<PlaybackOptionsState.QualityOptionsList>() {
    private val binding = ListWithButtonBinding.bind(view)
    private val optionsList: RecyclerView = binding.recyclerView
    private val progress: ProgressBar = binding.progressBar
    private val autoButton: Button = binding.button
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
    private val isLandscape = optionsList.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    init {
        // In portrait the list stacks from the bottom; if the layout manager is not a
        // LinearLayoutManager, nothing changes.
        if (!isLandscape) {
            (optionsList.layoutManager as? LinearLayoutManager)?.stackFromEnd = true
        }
        autoButton.setOnClickListener { onAutoClick(it) }
        optionsList.adapter = adapter
        optionsList.disableItemAnimations()
    }

    override fun onBind(state: PlaybackOptionsState.QualityOptionsList) {
        adapter.setItems(state.qualities)
        // With no auto option the button is hidden, though its colour is still set below.
        autoButton.isVisible = state.autoOption != null
        autoButton.context.theme.obtainStyledAttributes(
            when {
                // A checked auto option uses the theme's colorPrimary, and any other case uses
                // textColorSecondary; if the attribute does not resolve, getColor falls back to 0.
                state.autoOption?.isChecked == true -> intArrayOf(android.R.attr.colorPrimary)
                else -> intArrayOf(android.R.attr.textColorSecondary)
            }
        ).apply {
            autoButton.setTextColor(getColor(0, 0))
        }
        // Fills the bar up to the active option: with 4 qualities, active at index 1 and max 100,
        // progress is 2 * 100 / 4 = 50. No active option gives index -1 and zero progress, as does
        // an empty quality list (only the auto option).
        progress.progress = (state.qualities.indexOf(state.activeOption) + 1) * progress.max / state.qualities.size.coerceAtLeast(1)
    }

    private fun onAutoClick(@Suppress("UNUSED_PARAMETER") it: View) {
        // Does nothing when dialog, its autoOption or that option's onClick is null.
        dialog?.autoOption?.onClick?.invoke()
    }
}
