/*
 * Shows a block item's child items in a grid. The nested list's layout, spacing decoration and
 * adapter are set up once, when the holder is built. Each bind then only hands the item's list to
 * that same DiffAdapter.
 */
package com.talnemex.smartphone.screens.navigation

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.recyclerview.disableItemAnimations
import app.ui.binding.HolderSubpagesBinding
import res.DimenRes
import res.LayoutSpec
import com.talnemex.common.content.blocks.BlockItem
import com.talnemex.common.utils.BindingViewHolder
import com.talnemex.difflist.DiffAdapter
import decorations.SpacingDecoration

class BlockGridViewHolder<T : BlockItem>(binding: HolderSubpagesBinding, private val adapter: DiffAdapter) : BindingViewHolder<HolderSubpagesBinding, T>(binding) {

    init {
        binding.list.disableItemAnimations()
        // Nested scrolling is switched off, so this grid does not join a scrolling parent's nested
        // scroll.
        binding.list.isNestedScrollingEnabled = false
        SpacingDecoration.attach(binding.list, binding.list.resources.getDimensionPixelSize(DimenRes.blockGridSpacing))
        binding.list.layoutManager =
            GridLayoutManager(context, resources.getInteger(LayoutSpec.blockGridSpanCount), RecyclerView.VERTICAL, false)
        binding.list.adapter = adapter
    }

    /**
     * Rebinding replaces only the submitted list and keeps the layout manager, decoration and
     * adapter from init.
     */
    override fun bindItem(item: T) {
        adapter.submitItems(item.items)
    }
}
