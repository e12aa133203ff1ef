/*
 * Fills one program cell in a guide row. Each bind sets the cell width, routes taps to the given
 * callback, and shows the poster, name, start–end times, live progress over the event's interval
 * and a catch-up mark.
 */
package com.talnemex.smartphone.screens.epg

import android.text.format.DateFormat
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemTvGuideEventBinding
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.talnemex.common.TvApplication
import com.talnemex.common.content.Progress
import com.talnemex.common.content.events.EventType
import com.talnemex.common.content.events.items.ProgramEventItem
import com.talnemex.common.utils.BindingViewHolder
import com.talnemex.kotlin.extensions.view.setEndDrawableRes
import com.talnemex.tv.guide.core.data.Interval
import com.talnemex.widgets.BaseImageView
import res.DrawableIds
import widgets.bindProgress

class EpgProgramViewHolder(
    itemView: View,
    private val itemWidth: Int,
    private val onItemClick: (ProgramEventItem) -> Unit
) : BindingViewHolder<ItemTvGuideEventBinding, ProgramEventItem>(ItemTvGuideEventBinding.bind(itemView)) {

    private val preview: BaseImageView = binding.poster
    private val name: TextView = binding.title
    private val time: TextView = binding.subtitle
    private val progress: LinearProgressIndicator = binding.progress

    // Leaves a tenth of the row width free so the next event peeks in.
    private fun adjustWidth() {
        val rlp = itemView.layoutParams as RecyclerView.LayoutParams
        // For example, an itemWidth of 1080 gives 1080 - 108 = 972 pixels.
        rlp.width = itemWidth - (0.1f * itemWidth).toInt()
        itemView.layoutParams = rlp
    }

    override fun bindItem(item: ProgramEventItem) {
        adjustWidth()
        // The listener is replaced on every bind so that a recycled cell reports the event it now
        // shows.
        binding.root.setOnClickListener {
            onItemClick(item)
        }
        preview.setImageSourceDefaults(item.preview)
        name.text = item.name
        progress.bindProgress(Progress.Dynamic(Interval(item.startAt, item.endAt)))
        // Both times use the device's 12- or 24-hour format, joined by a dash.
        time.text = timeFormat.format(item.startAt) + " - " + timeFormat.format(item.endAt)
        time.setEndDrawableRes(
            end = DrawableIds.timeshift.takeIf { item.type == EventType.CATCHUP },
            drawablePadding = 12,
            tint = time.textColors
        )
    }

    companion object {
        /**
         * Built once from the application context and shared by all cells, so the 12- or 24-hour
         * choice is read only when it is created.
         */
        private val timeFormat = DateFormat.getTimeFormat(TvApplication.instance)
    }
}
