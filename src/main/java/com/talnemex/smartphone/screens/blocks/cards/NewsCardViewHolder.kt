/*
 * Binds a news card with a title, an optional date and an optional 16:9 image.
 */
package com.talnemex.smartphone.screens.blocks.cards

import android.view.View
import androidx.core.view.isVisible
import com.talnemex.common.content.cards.CardItem
import com.talnemex.common.utils.BindingViewHolder
import com.talnemex.kotlin.extensions.view.setTextOrHide
import app.ui.binding.CardBinding

class NewsCardViewHolder(
    root: View,
    onItemClick: ((CardItem.News) -> Unit)? = null
) : BindingViewHolder<CardBinding, CardItem.News>(CardBinding.bind(root), onItemClick) {

    override fun bindItem(item: CardItem.News) {
        with(binding) {
            title.text = item.cardInfo.title
            date.setTextOrHide(item.cardInfo.subtitle)

            // Read after setTextOrHide, so the title gets one more line when there is no date: 3
            // lines with a date, 4 without.
            title.maxLines = if (date.isVisible) 3 else 4

            imageCard.isVisible = item.useImage
            // The image loads only when used; otherwise the card view is only hidden and is not
            // cleared.
            if (item.useImage) {
                image.setBlurred(item.cardInfo.contentImage.isBlurred)
                image.loadSource(item.cardInfo.contentImage.card16By9)
            }
        }
    }
}
