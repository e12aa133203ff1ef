/*
 * Shows a titled block whose items scroll sideways in a grid three rows high, snapping to the
 * start edge. The adapter is passed in and set on the list once in init. Each bind only submits
 * the block's items and sets its name. The label and the action button both pass the bound block
 * to onMoreClick.
 */
package com.talnemex.smartphone.screens.blocks.banners

import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talnemex.common.content.blocks.BlockItem
import com.talnemex.common.utils.BindingViewHolder
import com.talnemex.difflist.DiffAdapter
import app.ui.binding.ConstraintItemBinding
import decorations.SpacingDecoration
import app.recyclerview.disableItemAnimations
import res.DimenRes
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper

class GridBlockViewHolder<T : BlockItem>(
    binding: ConstraintItemBinding,
    adapter: DiffAdapter,
    onMoreClick: (T) -> Unit
) : BindingViewHolder<ConstraintItemBinding, T>(binding) {

    private val itemsAdapter = adapter

    init {
        // One listener serves both views.
        val clickListener = View.OnClickListener { handleMoreClick(onMoreClick) }
        binding.actionButton.setOnClickListener(clickListener)
        binding.label.setOnClickListener(clickListener)

        binding.list.apply {
            disableItemAnimations()
            isNestedScrollingEnabled = false
            SpacingDecoration.attach(this, resources.getDimensionPixelSize(DimenRes.gridItemSpacing))
            layoutManager = GridLayoutManager(
                context,
                3,
                RecyclerView.HORIZONTAL,
                false
            )
            this.adapter = itemsAdapter
            GravitySnapHelper(Gravity.START).attachToRecyclerView(this)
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
