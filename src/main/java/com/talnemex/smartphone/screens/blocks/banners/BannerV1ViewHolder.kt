/*
 * Binds one banner item into a wrapped layout: a poster image and a text overlay whose alignment
 * and shadow background follow the item's gravities. The overlay's subtitle view is filled from
 * item.title and its titleText view from item.subtitle. The binding and click callback go to
 * BindingViewHolder, and bindItem is called for each item.
 */
package com.talnemex.smartphone.screens.blocks.banners

import app.res.DrawableRes
import app.res.StringRes
import android.graphics.drawable.RotateDrawable
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import app.ui.binding.WrapperBinding
import com.talnemex.common.content.banners.v1.BannerV1Item
import com.talnemex.common.utils.BindingViewHolder
import com.talnemex.kotlin.extensions.view.isVisible
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.libcommonutils.managers.FontManager

class BannerV1ViewHolder(
    itemView: View,
    onItemClick: (BannerV1Item) -> Unit
) : BindingViewHolder<WrapperBinding, BannerV1Item>(WrapperBinding.bind(itemView), onItemClick) {
    /**
     * Only TOP and BOTTOM are mapped, and bindItem falls back to Gravity.BOTTOM for any other
     * value or null.
     */
    private val verticalGravities = mapOf(
        BannerV1Item.VerticalBannerGravity.TOP to Gravity.TOP,
        BannerV1Item.VerticalBannerGravity.BOTTOM to Gravity.BOTTOM
    )

    private val horizontalGravities = mapOf(
        BannerV1Item.HorizontalBannerGravity.LEFT to Gravity.START,
        BannerV1Item.HorizontalBannerGravity.CENTER to Gravity.CENTER,
        BannerV1Item.HorizontalBannerGravity.RIGHT to Gravity.END
    )

    /**
     * The font name comes from a string resource and is applied once per holder; an empty name
     * keeps the layout's typeface.
     */
    init {
        val menuFont = binding.innerBinding.subtitle.context.getString(StringRes.bannerTitleFont)
        if (menuFont.isNotEmpty()) {
            binding.innerBinding.subtitle.typeface = FontManager.getTypeface(menuFont)
        }
    }

    override fun bindItem(item: BannerV1Item) = with(binding.innerBinding) {
        subtitle.text = item.title
        titleText.text = item.subtitle
        // post queues the poster load on the image view's message queue, so it runs after this
        // binding pass.
        image.post { loadPoster(item) }

        // The overlay is hidden only when both texts are null or empty, and then none of the
        // gravity or shadow styling runs.
        contentLayout.setVisible(!item.title.isNullOrEmpty() || !item.subtitle.isNullOrEmpty())
        if (contentLayout.isVisible) {
            val gravity = horizontalGravities[item.horizontalGravity] ?: Gravity.START
            subtitle.gravity = gravity
            titleText.gravity = gravity

            val containerGravity = verticalGravities[item.verticalGravity] ?: Gravity.BOTTOM
            (contentLayout.layoutParams as? FrameLayout.LayoutParams)?.let {
                // Layout params are reassigned only when the gravity differs, so rebinding an item
                // with the same gravity triggers no new layout request.
                if (it.gravity != containerGravity) {
                    it.gravity = containerGravity
                    contentLayout.layoutParams = it
                }
            }

            val drawable = ResourcesCompat.getDrawable(
                resources,
                DrawableRes.bannerShadow,
                context.theme
            )
            // Any vertical gravity other than TOP, including BOTTOM and null, wraps the shadow in
            // a RotateDrawable with pivotY -1f; TOP uses the loaded drawable as is.
            val background = if (item.verticalGravity != BannerV1Item.VerticalBannerGravity.TOP) {
                RotateDrawable().apply {
                    pivotY = -1f
                    setDrawable(drawable)
                }
            } else drawable
            contentLayout.background = background
        }
    }

    /**
     * Delegates to the image view's loadSource with the item's poster.
     */
    private fun loadPoster(item: BannerV1Item) {
        with(binding.innerBinding.image) {
            loadSource(item.poster)
        }
    }
}
