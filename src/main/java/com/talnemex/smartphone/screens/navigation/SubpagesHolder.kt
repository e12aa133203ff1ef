package com.talnemex.smartphone.screens.navigation

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.RecyclerBinding2
import com.talnemex.common.features.blocks.SubpagesList
import com.talnemex.common.utils.BindingViewHolder
import com.talnemex.difflist.DiffAdapter

/**
 * The subpages of a page as one horizontal row of page cards; the row's adapter is given by the
 * caller and gets the pages of each bound list.
 */
class SubpagesHolder(
    binding: RecyclerBinding2,
    private val adapter: DiffAdapter
) : BindingViewHolder<RecyclerBinding2, SubpagesList>(binding) {

    init {
        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = this@SubpagesHolder.adapter
        }
    }

    override fun bindItem(item: SubpagesList) {
        adapter.submitItems(item.items)
    }
}
