/*
 * Binds a SelectionItem to a radio row, putting its title in the label and its selected flag on
 * the radio; a tap on the row or the radio runs one shared listener.
 */
package com.talnemex.smartphone.features.player.holders

import android.view.View
import app.ui.binding.RadioItemBinding
import com.talnemex.difflist.DiffListViewHolder
import states.SelectionDialogState

/**
 * One option of a selection bottom sheet: picking it hides the sheet, then runs the option's action.
 */
internal class RadioOptionHolder(
    view: View,
    hide: () -> Unit
) : DiffListViewHolder<SelectionDialogState.SelectionItem>(view) {
    private val binding = RadioItemBinding.bind(view)

    init {
        val select = View.OnClickListener {
            // item is null before the first bind, and a tap then does nothing.
            val selected = item ?: return@OnClickListener
            hide()
            selected.onSelected()
        }
        itemView.setOnClickListener(select)
        binding.radio.setOnClickListener(select)
    }

    override fun bindItem(item: SelectionDialogState.SelectionItem) {
        binding.label.text = item.title
        binding.radio.isChecked = item.selected
    }
}
