/*
 * Fills a small card with one purchase: the poster, the content title, a subtitle and an
 * expiration line that the item builds from the view's resources.
 */
package com.talnemex.smartphone.screens.purchases

import android.view.View
import com.talnemex.common.content.purchases.Purchase
import com.talnemex.common.content.purchases.PurchasedContent
import com.talnemex.common.utils.BindingViewHolder
import app.ui.binding.CardSmallBinding
import resources.StringRes

class PurchaseViewHolder(
    root: View,
    onItemClick: (Purchase) -> Unit
) : BindingViewHolder<CardSmallBinding, Purchase>(CardSmallBinding.bind(root), onItemClick) {

    override fun bindItem(item: Purchase) {
        val content = item.content
        binding.poster.setImageSourceDefaults(content.poster)
        binding.footerView.text = content.title
        // Season content shows its localized season number as the subtitle, and any other content
        // shows the purchase genre instead.
        binding.subtitleView.text = if (content is PurchasedContent.Season) {
            resources.getString(
                StringRes.seasonNumber,
                content.number.toString()
            )
        } else {
            item.genre
        }
        binding.titleView.text = item.createExpirationText(resources)
    }
}
