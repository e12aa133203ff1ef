/*
 * Shows one trailer in an extra-video list item: the base holder receives the bound layout and the
 * click callback, and bindItem fills in the preview image and the name.
 */
package com.talnemex.smartphone.screens.contentDetails

import android.view.View

import app.ui.binding.ItemExtraVideoBinding

import com.talnemex.common.content.stream.trailer.TrailerItem
import com.talnemex.common.utils.BindingViewHolder
import com.talnemex.widgets.BaseImageView

/**
 * View holder for a trailer item
 */
class TrailerItemViewHolder(root: View, onItemClick:(TrailerItem) -> Unit) : BindingViewHolder<ItemExtraVideoBinding, TrailerItem>(ItemExtraVideoBinding.bind(root), onItemClick) {

    /**
     * Runs inside the binding scope, so image and label are views of that item layout.
     */
    override fun bindItem(item: TrailerItem) = with(binding) {
        image.loadSource(item.playableInfo.content.preview)
        label.text = item.name
    }
}
