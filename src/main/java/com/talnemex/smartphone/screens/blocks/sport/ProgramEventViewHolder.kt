/*
 * Binds one program event card. It shows the channel logo for the current theme, the start time in
 * the device's time format, the name with an optional subtitle on a second line, a progress bar
 * between start and end, and an icon for catch-up or reminder events.
 */
package com.talnemex.smartphone.screens.blocks.sport

import ag.DrawableRes
import android.text.format.DateFormat
import app.ui.binding.ImageProgressBinding
import app.ui.binding.SimpleConstraintBinding
import com.talnemex.common.content.events.EventType
import com.talnemex.common.content.events.items.ProgramEventItem
import com.talnemex.common.utils.BindingViewHolder
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.libcommonutils.context.isLightTheme
import com.talnemex.smartphone.util.view.updateProgress
import android.view.View

class ProgramEventViewHolder(
    itemView: View,
    onItemClick: (ProgramEventItem) -> Unit
) : BindingViewHolder<SimpleConstraintBinding, ProgramEventItem>(SimpleConstraintBinding.bind(itemView), onItemClick) {
    override fun bindItem(item: ProgramEventItem) {
        // The same root view is bound again as ImageProgressBinding to reach the card's child
        // views.
        val channel = ImageProgressBinding.bind(binding.root)
        channel.logo.setImageSourceDefaults(item.channelLogo.getImage(context.isLightTheme()))
        channel.subtitle.run {
            text = DateFormat.getTimeFormat(context).format(item.startAt)
        }
        channel.titleText.run {
            // A blank subtitle gives the name alone; for example, name "Final" with subtitle
            // "Live" gives "Final\nLive".
            text = item.subtitle.takeIf { it.isNotBlank() }?.let {
                "${item.name}\n$it"
            } ?: item.name
        }
        channel.progress.updateProgress(item.startAt, item.endAt)
        channel.typeIcon.run {
            val resId = when (item.type) {
                EventType.CATCHUP -> DrawableRes.ic_catchup
                EventType.FUTURE_WITH_REMINDER -> DrawableRes.ic_reminder
                else -> null
            }
            if (resId != null) {
                setImageResource(resId)
            }
            // Hidden for other types, where the earlier image stays set but is not shown. This
            // matters because the view is recycled.
            setVisible(resId != null)
        }
    }
}
