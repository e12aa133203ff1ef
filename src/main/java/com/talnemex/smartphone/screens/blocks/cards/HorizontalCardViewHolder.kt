/*
 * Binds a horizontal content card and starts two asynchronous icon loads. The two top-level
 * functions build a URL for an icon, sized from a dimension resource. They start an image-cache
 * task that sets the image when it is ready, and return its Job, or null when there is no URL. The
 * view holder keeps those Jobs in two fields. It cancels them before each rebind and in onRecycle,
 * so it holds at most one task of each kind. Text, the main image, tags, the label and a
 * title-line icon are set directly from cardInfo.
 */
package com.talnemex.smartphone.screens.blocks.cards

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.widget.ImageView
import androidx.core.view.isVisible
import com.talnemex.common.cache.image.ImageCache
import com.talnemex.common.content.ContentType
import com.talnemex.common.content.base.bind
import com.talnemex.common.content.cards.CardInfo
import com.talnemex.common.content.cards.CardItem
import com.talnemex.common.utils.BindingViewHolder
import com.talnemex.libcommonutils.context.isLightTheme
import com.talnemex.widgets.BaseImageView
import app.ui.binding.ContentCardBinding
import extensions.showProgress
import extensions.showTag
import kotlinx.coroutines.Job
import res.DimenRes
import res.DrawableRes
import com.bumptech.glide.load.resource.bitmap.CircleCrop

/**
 * Picks the card icon for the current light or dark theme and asks it for a URL at the card icon
 * size in pixels. The view is made visible only in the load callback, which is why callers hide it
 * first. Returns null when there is no image or URL.
 */
fun runCardIconTask(context: Context, item: CardItem, imageView: BaseImageView): Job? {
    val thumbWidth = context.resources.getDimension(DimenRes.cardIconSize).toInt()
    return item.cardInfo.cardIcon.getImage(context.isLightTheme())
        ?.getImageUrl(thumbWidth)
        ?.let { imagePath ->
            ImageCache.runImageTask(imagePath) {
                imageView.loadSource(it)
                imageView.visibility = View.VISIBLE
            }
        }
}

/**
 * Works like runCardIconTask for the studio icon, but is sized by height, with no theme choice and
 * no visibility change; a null studioIcon or URL gives null.
 */
fun runStudioIconTask(resources: Resources, item: CardItem, imageView: BaseImageView): Job? {
    val thumbHeight = resources.getDimension(DimenRes.studioIconHeight).toInt()
    return item.cardInfo.studioIcon
        ?.getImageUrl(thumbHeight)
        ?.let { imagePath -> ImageCache.runImageTask(imagePath) { imageView.loadSource(it) } }
}

class HorizontalCardViewHolder(
    root: View,
    onItemClick: ((CardItem.Horizontal.Common) -> Unit)? = null
) : BindingViewHolder<ContentCardBinding, CardItem.Horizontal.Common>(ContentCardBinding.bind(root), onItemClick) {

    /**
     * These are the pending image tasks for the studio logo and card icon. Each bind replaces them
     * and recycling clears them.
     */
    private var studioLogoJob: Job? = null
    private var cardIconJob: Job? = null

    /**
     * Cancels both icon tasks and drops the references before the base class does its own recycle
     * work.
     */
    override fun onRecycle() {
        studioLogoJob?.cancel()
        studioLogoJob = null
        cardIconJob?.cancel()
        cardIconJob = null
        super.onRecycle()
    }

    override fun bindItem(item: CardItem.Horizontal.Common) {
        with (binding) {
            title.isVisible = !item.withoutSubtitles
            subtitle.isVisible = !item.withoutSubtitles
            title.text = item.cardInfo.title
            subtitle.text = item.cardInfo.subtitle

            loadingIndicator.isVisible = item.cardInfo.isPlaceHolder

            contentImage.setBlurred(item.cardInfo.contentImage.isBlurred)

            // The first-letter placeholder shows only for actors with no square image. For
            // example, the title "zoo" gives "Z", while an empty or null title gives null text.
            firstLetter.isVisible = item.cardInfo.contentType == ContentType.ACTORS && item.cardInfo.contentImage.card1By1 == null
            firstLetter.text = item.cardInfo.title?.takeIf { it.isNotEmpty() }?.substring(0, 1)?.uppercase()

            // Radio stations, audio shows and actors use the square image, fitted with 0.08
            // padding. Everything else uses the 16:9 image, cropped to fill the view. Both
            // branches set padding and scale type, so a reused view does not keep the other
            // branch's settings.
            when(item.cardInfo.contentType) {
                ContentType.RADIO_STATIONS, ContentType.AUDIOSHOWS, ContentType.ACTORS -> {
                    contentImage.setPercentPadding(0.08f)
                    contentImage.setScaleType(ImageView.ScaleType.FIT_CENTER)
                    contentImage.loadSource(
                        item.cardInfo.contentImage.card1By1,
                        listOfNotNull(
                            CircleCrop().takeIf { item.cardInfo.imageShape == CardInfo.ImageShapeType.CIRCLE }
                        )
                    )
                }

                else -> {
                    contentImage.setPercentPadding(0f)
                    contentImage.setScaleType(ImageView.ScaleType.CENTER_CROP)
                    contentImage.loadSource(item.cardInfo.contentImage.card16By9)
                }
            }
            seriesLines.isVisible =
                item.cardInfo.displayCatalogHeader
            progress.showProgress(item.cardInfo.progress)
        }
        // Each bind cancels any earlier job and starts fresh; onRecycle cancels and clears them.
        // A null return (no icon) means each rebind retries.
        studioLogoJob?.cancel()
        studioLogoJob = runStudioIconTask(resources, item, binding.studioLogo)
        cardIconJob?.cancel()
        run {
            // Hidden first so the previous card's icon does not show; runCardIconTask makes it
            // visible only when the new image arrives.
            binding.cardIcon.isVisible = false
            cardIconJob = runCardIconTask(context, item, binding.cardIcon)
        }


        if (item.withoutSubtitles) {
            binding.titleLineIcon.isVisible = false
        } else {
            // Highlight and catch-up cards get the catch-up icon. Future cards get the reminder on
            // or off icon, or none when hasReminder is null. Every other modification gets none.
            val titleLineIcon = when (item.cardInfo.modification) {
                CardInfo.Modification.HIGHLIGHT, CardInfo.Modification.CATCHUP -> DrawableRes.catchupIcon
                CardInfo.Modification.FUTURE -> {
                    item.cardInfo.hasReminder?.let { hasReminder ->
                        if (hasReminder) {
                            DrawableRes.reminderOnIcon
                        } else {
                            DrawableRes.reminderOffIcon
                        }
                    }
                }

                else -> null
            }
            // Hidden whenever no icon was chosen, so a reused view does not keep the previous
            // card's icon.
            if (titleLineIcon != null) {
                binding.titleLineIcon.setImageResource(titleLineIcon)
                binding.titleLineIcon.isVisible = true
            } else {
                binding.titleLineIcon.isVisible = false
            }
        }

        binding.contentTag.showTag(item.cardInfo.contentTag)
        binding.ageRestrictionTag.showTag(item.cardInfo.ageRestrictionTag)
        item.cardInfo.label.bind(binding.label)
    }
}
