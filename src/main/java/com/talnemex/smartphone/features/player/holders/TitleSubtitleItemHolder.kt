/*
 * Binds a list row with a title, an optional subtitle and an optional icon, and reports clicks on
 * the whole row.
 */
package com.talnemex.smartphone.features.player.holders

import android.widget.ImageView
import android.widget.TextView
import app.ui.binding.ImageTextPairBinding
import com.talnemex.difflist.DiffListViewHolder
import com.talnemex.kotlin.extensions.view.setTextOrHide
import app.difflist.items.ListItem

class TitleSubtitleItemHolder(
    binding: ImageTextPairBinding,
    onClick: () -> Unit
) : DiffListViewHolder<ListItem.IconItem>(binding.root) {
    private val titleView: TextView = binding.titleText
    private val subtitleView: TextView = binding.subtitleText
    private val iconView: ImageView = binding.imageView

    /**
     * The holder's onClick runs first, then the bound item's own callback if an item and a
     * callback are set.
     */
    init {
        itemView.setOnClickListener {
            onClick()
            item?.onClick?.invoke()
        }
    }

    override fun bindItem(item: ListItem.IconItem) {
        titleView.text = item.title
        subtitleView.setTextOrHide(item.subtitle)
        if (item.iconRes != null) {
            iconView.setImageResource(item.iconRes)
        } else {
            iconView.setImageDrawable(null)
        }
    }
}
