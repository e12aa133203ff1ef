/*
 * Fills a reused square card view from a CardItem.Square. The title and subtitle are shown or
 * hidden together. The image corners are rounded when the card is marked as a circle. The view
 * also gets the 1:1 image, progress, two tags and a label. The studio logo job lives in a field so
 * that both the next bind and onRecycle can cancel it. Without that, a job started for an earlier
 * item could keep acting on this view's studio logo.
 */
package com.talnemex.smartphone.screens.blocks.cards

import android.view.View
import com.talnemex.common.content.base.bind
import com.talnemex.common.content.cards.CardInfo
import com.talnemex.common.content.cards.CardItem
import com.talnemex.common.utils.BindingViewHolder
import app.ui.binding.VideoCardItemBinding
import kotlinx.coroutines.Job
import res.CardDimens
import com.google.android.material.shape.ShapeAppearanceModel
import extensions.showProgress
import extensions.showTag

class SquareCardViewHolder(root: View, onItemViewClicked: ((CardItem.Square) -> Unit)? = null) :
        BindingViewHolder<VideoCardItemBinding, CardItem.Square>(VideoCardItemBinding.bind(root), onItemViewClicked) {

    /**
     * Holds the Job that runStudioIconTask returned for the item bound last. It is null before the
     * first bind and after a recycle.
     */
    private var studioLogoJob: Job? = null

    /**
     * The job is cancelled before super.onRecycle runs. The field is then cleared so that the next
     * bindItem's cancel does nothing.
     */
    override fun onRecycle() {
        studioLogoJob?.cancel()
        studioLogoJob = null
        super.onRecycle()
    }

    override fun bindItem(item: CardItem.Square) {
        val binding = binding
        binding.title.visibility = if (item.withoutSubtitles) View.GONE else View.VISIBLE
        binding.subtitle.visibility = if (item.withoutSubtitles) View.GONE else View.VISIBLE
        binding.title.text = item.cardInfo.title
        binding.subtitle.text = item.cardInfo.subtitle
        binding.seriesLines.visibility = if (item.cardInfo.displayCatalogHeader) View.VISIBLE else View.GONE

        // A CIRCLE image shape passes CardDimens.circleShape as the builder's third argument. Any
        // other shape passes 0.
        val cornersShape = if (item.cardInfo.imageShape == CardInfo.ImageShapeType.CIRCLE) CardDimens.circleShape else 0

        binding.contentImage.shapeAppearanceModel = ShapeAppearanceModel.builder(
                binding.contentImage.context,
                CardDimens.cardShape,
                cornersShape
        ).build()

        binding.contentImage.setBlurred(item.cardInfo.contentImage.isBlurred)
        binding.contentImage.setImageSourceDefaults(item.cardInfo.contentImage.card1By1)

        binding.progress.showProgress(item.cardInfo.progress)

        // Each bind cancels any earlier studio logo job and starts fresh
        studioLogoJob?.cancel()
        studioLogoJob = runStudioIconTask(resources, item, binding.studioLogo)

        binding.ageRestrictionTag.showTag(item.cardInfo.ageRestrictionTag)
        binding.contentTag.showTag(item.cardInfo.contentTag)
        item.cardInfo.label.bind(binding.label)
    }
}
