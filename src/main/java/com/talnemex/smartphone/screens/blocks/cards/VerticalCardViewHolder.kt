/*
 * Fills a reused poster card from a CardItem.Vertical. It shows or hides the title and subtitle
 * together and uses the 2:3 image. A loading indicator is shown only for placeholder items. The
 * studio logo job is kept in a field so that rebinding or recycling cancels the job started for
 * the earlier item.
 */
package com.talnemex.smartphone.screens.blocks.cards

import android.view.View
import com.talnemex.common.content.base.bind
import com.talnemex.common.content.cards.CardItem
import com.talnemex.common.utils.BindingViewHolder
import databinding.PosterCardBinding
import kotlinx.coroutines.Job
import extensions.showProgress
import extensions.showTag

class VerticalCardViewHolder(root: View, onItemViewClicked: ((CardItem.Vertical) -> Unit)? = null) :
        BindingViewHolder<PosterCardBinding, CardItem.Vertical>(PosterCardBinding.bind(root), onItemViewClicked) {

    /**
     * Holds the Job that runStudioIconTask returned for the item bound last. It is null before the
     * first bind and after a recycle.
     */
    private var studioLogoJob: Job? = null

    /**
     * The job is cancelled and cleared before the base class recycles the holder.
     */
    override fun onRecycle() {
        studioLogoJob?.cancel()
        studioLogoJob = null
        super.onRecycle()
    }

    override fun bindItem(item: CardItem.Vertical) {
        val binding = binding
        binding.title.visibility = if (item.withoutSubtitles) View.GONE else View.VISIBLE
        binding.title.text = item.cardInfo.title
        binding.subtitle.visibility = if (item.withoutSubtitles) View.GONE else View.VISIBLE
        binding.subtitle.text = item.cardInfo.subtitle
        binding.seriesLines.visibility = if (item.cardInfo.displayCatalogHeader) View.VISIBLE else View.GONE
        binding.contentImage.setBlurred(item.cardInfo.contentImage.isBlurred)
        binding.contentImage.setImageSourceDefaults(item.cardInfo.contentImage.card2By3)
        binding.progress.showProgress(item.cardInfo.progress)
        // A placeholder item still binds all of its other fields. Only this indicator depends on
        // isPlaceHolder.
        binding.loadingIndicator.visibility = if (item.cardInfo.isPlaceHolder) View.VISIBLE else View.GONE
        // Each bind cancels any earlier studio logo job and starts fresh
        studioLogoJob?.cancel()
        studioLogoJob = runStudioIconTask(resources, item, binding.studioLogo)
        binding.ageRestrictionTag.showTag(item.cardInfo.ageRestrictionTag)
        item.cardInfo.label.bind(binding.label, false)
    }
}
