/*
 * Binds a large banner made of a still image, an optional logo or text block with ratings and a
 * button, and a preview stream played over it. bindItem fills and aligns the texts, loads the
 * images, then starts playback only if the player view is attached and the stream URL is
 * non-empty. The player listener set in init runs the crossfade: the first frame fades the image
 * out and clears it, and a stop fades it back in and reloads it. Both events are also passed to
 * onPlaybackStarted and onPlaybackStopped. Owners can restart or halt playback through
 * resumePlayback and stopPlayback, and onRecycle stops it.
 */
package com.talnemex.smartphone.screens.blocks.banners

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.core.view.isVisible
import com.talnemex.common.content.banners.items.BigBannerItem
import com.talnemex.common.content.banners.items.TextBlockPosition
import com.talnemex.common.content.stream.PreviewItem
import com.talnemex.common.player.widgets.PlayerView
import com.talnemex.common.utils.BindingViewHolder
import com.talnemex.kotlin.extensions.view.setTextOrGone
import com.talnemex.utils.Log
import com.talnemex.widgets.BaseImageView
import app.ui.binding.PlayerContainerBinding
import app.rating.RatingsBinder

internal class BigBannerViewHolder(
    itemView: View,
    private val onPlaybackStopped: () -> Unit,
    private val onPlaybackStarted: () -> Unit,
    private val onItemClick: (BigBannerItem) -> Unit,
) : BindingViewHolder<PlayerContainerBinding, BigBannerItem>(
    binding = PlayerContainerBinding.bind(itemView),
    clickListener = onItemClick,
) {
    private val bigBannerBinding = binding.itemBannerBig

    init {
        bigBannerBinding.playerView.setListener(object : PlayerView.PlayerListener {
            override fun onFirstFrameDisplayed() {
                Log.debug(this, "onFirstFrameDisplayed, this=${this@BigBannerViewHolder}")
                onPlaybackStarted()
                // Over 500 ms the image fades to transparent, and is then made INVISIBLE and its
                // source cleared so the video shows through.
                bigBannerBinding.image
                    .animate()
                    .alpha(0f)
                    .setDuration(500)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            bigBannerBinding.image.visibility = View.INVISIBLE
                            bigBannerBinding.image.setImageSourceDefaults(null)
                        }
                    })
                    .start()
            }

            override fun onPlayerStopped() {
                Log.debug(this, "onPlayerStopped, this=${this@BigBannerViewHolder}")
                onPlaybackStopped()
                bigBannerBinding.image
                    .animate()
                    .alpha(1f)
                    .setDuration(500)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)

                            // The image is read from item when the animation ends, so a rebind
                            // during the fade reloads the newly bound banner's image.
                            bigBannerBinding.image.setImageSourceDefaults(item?.image)
                            bigBannerBinding.image.visibility = View.VISIBLE
                        }
                    })
                    .start()
            }
        })

        // Clicks before any item is bound are ignored.
        bigBannerBinding.controlsBinding.button.setOnClickListener {
            item?.let {
                onItemClick.invoke(it)
            }
        }
    }

    override fun onRecycle() {
        stopPlayback()
        super.onRecycle()
    }

    override fun bindItem(item: BigBannerItem) {
        // The logo replaces the title only when both apply, e.g. imageTitle true with a null logo
        // falls back to title and subtitle text.
        val isImageTitle = item.imageTitle && item.logo != null
        val controlsBinding = bigBannerBinding.controlsBinding
        val mobileTextBlock = item.mobileScreenTextBlock

        if (!isImageTitle) {
            controlsBinding.title.setTextOrGone(mobileTextBlock?.title)
            controlsBinding.subtitle.setTextOrGone(mobileTextBlock?.subtitle)
        } else {
            controlsBinding.title.isVisible = false
            controlsBinding.subtitle.isVisible = false
        }
        // Info and button text are bound in both title modes.
        controlsBinding.info.setTextOrGone(mobileTextBlock?.info)
        controlsBinding.button.setTextOrGone(mobileTextBlock?.buttonText)

        val ratings = mobileTextBlock?.ratings
        RatingsBinder(controlsBinding.ratingsRow).bindLinkedRating(ratings)
        // The row is shown only when at least one rating is non-zero; null ratings or all zeros
        // hide it.
        controlsBinding.ratingsRow.rowThree.isVisible = ratings != null && (
                ratings.kinopoisk != 0.0f || ratings.imdb != 0.0f || ratings.users != 0.0f
                )

        // Any other position leaves the gravities as they already were.
        when (item.textBlockPosition) {
            TextBlockPosition.ALIGN_LEFT -> setTextGravity(Gravity.LEFT)
            TextBlockPosition.ALIGN_RIGHT -> setTextGravity(Gravity.RIGHT)
            TextBlockPosition.ALIGN_CENTER -> setTextGravity(Gravity.CENTER)
            else -> {}
        }

        val logoView = bigBannerBinding.logo
        logoView.isVisible = isImageTitle
        // The logo's scale type follows the text alignment, so the logo sits on the same side as
        // the text.
        if (isImageTitle) {
            when (item.textBlockPosition) {
                TextBlockPosition.ALIGN_LEFT -> logoView.applyImageScaleType(ImageView.ScaleType.FIT_START)
                TextBlockPosition.ALIGN_RIGHT -> logoView.applyImageScaleType(ImageView.ScaleType.FIT_END)
                TextBlockPosition.ALIGN_CENTER -> logoView.applyImageScaleType(ImageView.ScaleType.FIT_CENTER)
                else -> {}
            }

            logoView.setImageSourceDefaults(item.logo)
        }

        bigBannerBinding.image.setImageSourceDefaults(item.image)

        // Playback is attempted on every bind, right after the still image is loaded.
        startBannerPlayback(item, bigBannerBinding.playerView)
    }

    /**
     * Stops first so that play always starts from a stopped player, then replays the bound item if
     * there is one.
     */
    fun resumePlayback() {
        stopPlayback()
        item?.let { item ->
            startBannerPlayback(item, bigBannerBinding.playerView)
        }
    }

    fun stopPlayback() {
        Log.debug(this, "stopping banner playback, this=$this")
        bigBannerBinding.playerView.stop()
    }

    private fun BaseImageView.applyImageScaleType(scaleType: ImageView.ScaleType) {
        this.scaleType = scaleType
    }

    /**
     * Applies the gravity to the container and three text views; the button is not included.
     */
    private fun setTextGravity(gravity: Int) {
        val controlsBinding = bigBannerBinding.controlsBinding
        controlsBinding.container.gravity = gravity
        controlsBinding.title.gravity = gravity
        controlsBinding.subtitle.gravity = gravity
        controlsBinding.info.gravity = gravity
    }

    private fun startBannerPlayback(
        banner: BigBannerItem,
        playerView: PlayerView,
    ) {
        // A detached view or a null or empty URL means no playback, and only the still image
        // shows; resumePlayback can try again later.
        val streamItem = banner.streamItem
        if (playerView.isAttachedToWindow &&
            streamItem?.url?.isNotEmpty() == true
        ) {
            Log.debug(this, "streamUrl=$streamItem, start banner playback, this=$this")
            // The banner id and its stream item are paired into a PreviewItem and played at once.
            playerView.play(
                PreviewItem(banner.id, streamItem),
                autoPlay = true,
            )
        }
    }
}
