/*
 * Shows a titled block as one horizontal row of items that snaps to the start edge. The list is
 * set up once in init with the given adapter and autoScrollToTopOnInsert. Each bind only submits
 * the block's items and sets its name. Tapping the label or the action button passes the bound
 * block to onMoreClick.
 */
package com.talnemex.smartphone.screens.blocks.banners

import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talnemex.common.content.blocks.BlockItem
import com.talnemex.common.utils.BindingViewHolder
import com.talnemex.common.utils.autoScrollToTopOnInsert
import com.talnemex.difflist.DiffAdapter
import app.ui.binding.ConstraintItemBinding
import decorations.SpacingDecoration
import app.recyclerview.disableItemAnimations
import res.DimenRes
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper

class RowBlockViewHolder<T : BlockItem>(
    binding: ConstraintItemBinding,
    adapter: DiffAdapter,
    onMoreClick: (T) -> Unit
) : BindingViewHolder<ConstraintItemBinding, T>(binding) {

    private val itemsAdapter = adapter

    init {
        // One listener is shared by the label and the button, so both lead to the same action.
        val clickListener = View.OnClickListener { handleMoreClick(onMoreClick) }
        binding.actionButton.setOnClickListener(clickListener)
        binding.label.setOnClickListener(clickListener)

        binding.list.apply {
            disableItemAnimations()
            isNestedScrollingEnabled = false
            // The spacing differs from the grid block: this one uses rowItemSpacing.
            SpacingDecoration.attach(this, resources.getDimensionPixelSize(DimenRes.rowItemSpacing))
            layoutManager = LinearLayoutManager(
                context,
                RecyclerView.HORIZONTAL,
                false
            )
            this.adapter = itemsAdapter
            GravitySnapHelper(Gravity.START).attachToRecyclerView(this)
            // Registered once here rather than on every bind.
            autoScrollToTopOnInsert()
        }
    }

    override fun bindItem(item: T) {
        itemsAdapter.submitItems(item.items)
        binding.label.text = item.name
    }

    private fun handleMoreClick(onMoreClick: (T) -> Unit) {
        // Does nothing while no item is bound.
        item?.also(onMoreClick)
    }
}
