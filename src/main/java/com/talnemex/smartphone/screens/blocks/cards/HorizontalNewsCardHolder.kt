package com.talnemex.smartphone.screens.blocks.cards

import android.view.View
import androidx.core.view.isVisible
import app.ui.binding.CardBinding
import com.talnemex.common.content.cards.CardItem
import com.talnemex.common.utils.BindingViewHolder
import com.talnemex.kotlin.extensions.view.setTextOrHide

/**
 * A news card of a horizontal row: the 16:9 picture, the title and the date line, drawn on the
 * same card views as NewsCardViewHolder.
 */
class HorizontalNewsCardHolder(
    root: View,
    onItemClick: ((CardItem.Horizontal.News) -> Unit)? = null
) : BindingViewHolder<CardBinding, CardItem.Horizontal.News>(CardBinding.bind(root), onItemClick) {

    override fun bindItem(item: CardItem.Horizontal.News) {
        with(binding) {
            title.text = item.cardInfo.title
            date.setTextOrHide(item.cardInfo.subtitle.takeUnless { item.withoutSubtitles })
            title.maxLines = if (date.isVisible) 3 else 4
            imageCard.isVisible = true
            image.setBlurred(item.cardInfo.contentImage.isBlurred)
            image.loadSource(item.cardInfo.contentImage.card16By9)
        }
    }
}
