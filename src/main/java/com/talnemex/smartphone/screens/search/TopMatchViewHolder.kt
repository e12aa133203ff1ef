package com.talnemex.smartphone.screens.search

import app.ui.binding.ImageCardBinding2

import com.talnemex.common.content.search.TopMatchItem
import com.talnemex.common.utils.BindingViewHolder

class TopMatchViewHolder(binding: ImageCardBinding2, onItemClick: (TopMatchItem) -> Unit):
        BindingViewHolder<ImageCardBinding2, TopMatchItem>(binding, onItemClick) {

    override fun bindItem(item: TopMatchItem) {
        with(binding) {
            subtitle.text = item.title
            titleText.text = item.subTitle
            image.loadSource(item.image)
        }
    }
}
