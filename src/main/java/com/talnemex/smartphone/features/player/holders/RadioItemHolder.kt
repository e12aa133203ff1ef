package com.talnemex.smartphone.features.player.holders

import app.ui.binding.RadioItemBinding
import com.talnemex.difflist.DiffListViewHolder
import app.difflist.items.ListItem

class RadioItemHolder(
    binding: RadioItemBinding,
    onClick: () -> Unit
) : DiffListViewHolder<ListItem.CheckedItem>(binding.root) {
    private val titleView = binding.label
    private val selectionButton = binding.radio

    init {
        itemView.setOnClickListener {
            onClick()
            item?.onClick?.invoke()
        }
        // Binding calls setChecked, which also fires this listener; comparing with item.isChecked
        // keeps a bind from counting as a user click.
        selectionButton.setOnCheckedChangeListener { compoundButton, checked ->
            if (checked && (item == null || checked != item?.isChecked)) {
                onClick()
                item?.onClick?.invoke()
            }
        }
    }

    override fun bindItem(item: ListItem.CheckedItem) {
        titleView.text = item.title
        selectionButton.isChecked = item.isChecked
    }
}
