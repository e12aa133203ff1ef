/*
 * Binds a middle banner: a header with title, subtitle and button over an image, with the text
 * block aligned as the item asks. The header button passes the bound item to the click callback.
 */
package com.talnemex.smartphone.screens.blocks.banners

import android.view.Gravity
import android.view.View
import com.talnemex.common.content.banners.items.MiddleBannerItem
import com.talnemex.common.content.banners.items.TextBlockPosition
import com.talnemex.common.utils.BindingViewHolder
import com.talnemex.kotlin.extensions.view.setTextOrHide
import app.ui.binding.ContentWrapperBinding

class MiddleBannerViewHolder(itemView: View, onItemClick: (MiddleBannerItem) -> Unit) :
    BindingViewHolder<ContentWrapperBinding, MiddleBannerItem>(ContentWrapperBinding.bind(itemView), onItemClick) {
    init {
        // Reads item when the click happens, so this one listener serves every later bind; if no
        // item is bound, item is null and the click does nothing.
        binding.header.button.setOnClickListener { item?.let(onItemClick) }
    }

    /**
     * Applies one gravity to the panel and both text views so they stay aligned together.
     */
    private fun setTextGravity(gravity: Int) {
        binding.header.apply {
            panel.gravity = gravity
            title.gravity = gravity
            subtitle.gravity = gravity
        }
    }

    override fun bindItem(item: MiddleBannerItem) {
        with(binding.header) {
            item.mobileScreenTextBlock.let { textBlock ->
                title.setTextOrHide(textBlock?.title)
                // Each view gets its value from the text block, or null when there is no text
                // block.
                subtitle.setTextOrHide(textBlock?.subtitle)
                button.setTextOrHide(textBlock?.buttonText)
            }
            // Any other position changes no gravity, so the views keep whatever gravity they
            // already had.
            when(item.textBlockPosition) {
                TextBlockPosition.ALIGN_LEFT -> setTextGravity(Gravity.CENTER_VERTICAL or Gravity.LEFT)
                TextBlockPosition.ALIGN_RIGHT -> setTextGravity(Gravity.CENTER_VERTICAL or Gravity.RIGHT)
                TextBlockPosition.ALIGN_CENTER -> setTextGravity(Gravity.CENTER)
                else -> {}
            }
        }
        binding.image.loadSource(item.image)
    }
}
