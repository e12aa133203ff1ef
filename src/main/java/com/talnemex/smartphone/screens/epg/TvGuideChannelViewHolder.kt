/*
 * Fills one guide row: the channel's logo and favourite marks, and, through TvGuideChannelHolder,
 * two text lines and a horizontal list of program events. EpgProgramViewHolder is registered for
 * the event cells, and event clicks and selection go to the supplied callbacks.
 */
package com.talnemex.smartphone.screens.epg

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.isVisible
import app.ui.binding.ListItemBinding
import com.talnemex.common.content.channels.ShortChannelItem
import com.talnemex.common.content.events.items.ProgramEventItem
import com.talnemex.common.utils.BindingViewHolder
import com.talnemex.libcommonutils.context.isLightTheme
import com.talnemex.tv.guide.smartphone.TvGuideChannelHolder
import com.talnemex.widgets.BaseImageView
import app.tvguide.TvGuideChannel
import res.LayoutIds

class TvGuideChannelViewHolder(
    itemView: View,
    onChannelClick: (ShortChannelItem) -> Unit,
    onEventClick: (ProgramEventItem) -> Unit,
    onEventSelected: (ProgramEventItem) -> Unit
) :
    BindingViewHolder<ListItemBinding, TvGuideChannel<ShortChannelItem, ProgramEventItem>>(
        ListItemBinding.bind(itemView)
    ) {

    private val favoriteLabel: ImageView = binding.secondIcon
    private val favoriteLabelBackground: ImageView = binding.firstIcon

    private val logo: BaseImageView = binding.image
    private val logoLayout: FrameLayout = binding.frame

    /**
     * Each EpgProgramViewHolder takes its width from the events list's layout manager: the list
     * makes its holders while it measures, before its own width is set, and the layout manager
     * holds the measured width by then.
     */
    private val channelHolder = TvGuideChannelHolder<ShortChannelItem, ProgramEventItem>(
        binding.firstText,
        binding.secondText,
        binding.recyclerView,
        onEventSelected,
        binding.recyclerView.width
    ) {
        register<ProgramEventItem>(LayoutIds.item_tv_guide_event) {
            // The !! requires the events list to have its layout manager before any cell is
            // created.
            EpgProgramViewHolder(it, binding.recyclerView.layoutManager!!.width, onEventClick)
        }
    }

    init {
        // Set once, but item is read at tap time, so a tap reports the channel bound now and does
        // nothing while no item is bound.
        logoLayout.setOnClickListener { item?.channel?.let { onChannelClick(it) } }
    }

    override fun bindItem(item: TvGuideChannel<ShortChannelItem, ProgramEventItem>) {
        // Both favourite icons are shown or hidden together.
        favoriteLabelBackground.isVisible = item.channel.favorite
        favoriteLabel.isVisible = item.channel.favorite
        // The logo image is picked for the current light or dark theme.
        logo.setImageSourceDefaults(item.channel.logo.getImage(context.isLightTheme()))
        channelHolder.bind(item)
    }
}
