/*
 * Shows one bottom-bar action as a row with an optional icon and label; a tap runs the hide
 * callback first, then the bound action's own handler.
 */
package com.talnemex.common.dialog.bottombar

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talnemex.common.utils.BindingViewHolder
import databinding.ActionItemBinding

class ActionViewHolder(
    itemView: View,
    onClick: () -> Unit
) : BindingViewHolder<ActionItemBinding, ActionsBottomBarState.Action>(ActionItemBinding.bind(itemView)) {
    private val iconView: ImageView = binding.icon
    private val textView: TextView = binding.text

    init {
        itemView.setOnClickListener {
            onClick()
            item?.onClick?.invoke()
        }
    }

    override fun bindItem(item: ActionsBottomBarState.Action) {
        if (item.iconRes == null) {
            // Clears any icon left over from a previously bound action when this row is reused for
            // an action without one.
            iconView.setImageDrawable(null)
        } else {
            iconView.setImageResource(item.iconRes)
        }
        textView.text = item.text
    }
}
