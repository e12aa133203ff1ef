/*
 * Binds a horizontal card that can play a preview inline. Text, the 16:9 image, tags, the label
 * and the two icon tasks follow the same pattern as HorizontalCardViewHolder. On top of that, a
 * player view starts or stops the preview on each bind, depending on whether the card has a stream
 * item. While playback runs the still image is hidden, and it reappears when playback stops.
 */
package com.talnemex.smartphone.screens.blocks.cards

import android.view.View
import androidx.core.view.isVisible
import com.talnemex.common.content.base.bind
import com.talnemex.common.content.cards.CardItem
import com.talnemex.common.player.widgets.PlayerView
import com.talnemex.common.utils.BindingViewHolder
import app.ui.binding.PlayerCardBinding
import extensions.showProgress
import extensions.showTag
import kotlinx.coroutines.Job

class HorizontalPlayableCardViewHolder(
    root: View,
    onItemClick: ((CardItem.Horizontal.Playable) -> Unit)? = null
) : BindingViewHolder<PlayerCardBinding, CardItem.Horizontal.Playable>(PlayerCardBinding.bind(root), onItemClick) {

    private var studioLogoJob: Job? = null
    private var cardIconJob: Job? = null

    init {
        // The listener is set once for the holder's life and swaps the still image with the
        // playing preview.
        binding.playerView.setListener(object : PlayerView.PlayerListener {
            override fun onPlaybackStarted() {
                binding.contentImage.isVisible = false
            }

            override fun onPlaybackStopped() {
                binding.contentImage.isVisible = true
            }
        })
    }

    override fun onRecycle() {
        // Stops any running preview, then cancels the icon tasks and calls the base recycle.
        binding.playerView.stopPreview()
        studioLogoJob?.cancel()
        studioLogoJob = null
        cardIconJob?.cancel()
        cardIconJob = null
        super.onRecycle()
    }

    override fun bindItem(item: CardItem.Horizontal.Playable) {
        with (binding) {
            title.isVisible = !item.withoutSubtitles
            subtitle.isVisible = !item.withoutSubtitles
            title.text = item.cardInfo.title
            subtitle.text = item.cardInfo.subtitle

            contentImage.setBlurred(item.cardInfo.contentImage.isBlurred)
            contentImage.loadSource(item.cardInfo.contentImage.card16By9)
            progress.showProgress(item.cardInfo.progress)
        }
        studioLogoJob?.cancel()
        studioLogoJob = runStudioIconTask(resources, item, binding.studioLogo)
        cardIconJob?.cancel()
        // Hidden until runCardIconTask's callback shows the new icon.
        binding.cardIcon.isVisible = false
        cardIconJob = runCardIconTask(context, item, binding.cardIcon)

        binding.ageRestrictionTag.showTag(item.cardInfo.ageRestrictionTag)
        binding.contentTag.showTag(item.cardInfo.contentTag)
        item.cardInfo.label.bind(binding.label)

        // A card without a stream item stops any preview left over from the previous bind.
        with (binding.playerView) {
            item.cardInfo.streamItem?.let { preview ->
                startPreview(preview)
            } ?: stopPreview()
        }
    }
}
