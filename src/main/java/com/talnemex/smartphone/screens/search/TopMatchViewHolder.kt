/*
 * Binds a top-match search result to its row by filling two text fields and loading the item's
 * image, with the click callback handed to BindingViewHolder.
 */
package com.talnemex.smartphone.screens.search

import app.ui.binding.SearchTopMatchItemBinding

import com.talnemex.common.content.search.TopMatchItem
import com.talnemex.common.utils.BindingViewHolder

class TopMatchViewHolder(binding: SearchTopMatchItemBinding, onItemClick: (TopMatchItem) -> Unit):
        BindingViewHolder<SearchTopMatchItemBinding, TopMatchItem>(binding, onItemClick) {

    override fun bindItem(item: TopMatchItem) {
        with(binding) {
            subtitle.text = item.title
            titleText.text = item.subTitle
            image.loadSource(item.image)
        }
    }
}
