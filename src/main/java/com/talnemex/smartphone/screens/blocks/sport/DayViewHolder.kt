/*
 * Renders one selectable day tab. Its title is the localized "today" string for the current day
 * and a day, month and weekday format otherwise. Selection changes both the title formatting and
 * the text color.
 */
package com.talnemex.smartphone.screens.blocks.sport

import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import res.AttrIds
import res.StringRes
import app.ui.binding.SimpleTextBinding
import com.talnemex.common.content.events.items.Day
import com.talnemex.common.helpers.time.DateFormatter
import com.talnemex.common.utils.BindingViewHolder
import com.talnemex.difflist.ItemWithSelection
import com.talnemex.libcommonutils.theme.getThemeColor

internal class DayViewHolder(
    itemView: View,
    onItemClick: (ItemWithSelection<Day>) -> Unit
) : BindingViewHolder<SimpleTextBinding, ItemWithSelection<Day>>(
    SimpleTextBinding.bind(itemView),
    onItemClick
) {

    /**
     * Days other than today are formatted from their middleOfTheDay instant, not from the start of
     * the day.
     */
    private fun getDayTitle(day: Day): String = day.run {
        if (isToday())
            resources.getString(StringRes.today)
        else
            DateFormatter.formatDayMonthWeekday(middleOfTheDay)
    }

    override fun bindItem(item: ItemWithSelection<Day>) {
        with(binding.root) {
            text = TabTitleFormatter.formatTitle(
                getDayTitle(item.item),
                item.selected == true
            )
            // A null selected flag counts as unselected. Black is passed as the fallback for both
            // themed colors.
            setTextColor(
                if (item.selected == true)
                    context.theme.getThemeColor(AttrIds.selectedTextColor, Color.BLACK)
                else
                    context.theme.getThemeColor(android.R.attr.textColorPrimary, Color.BLACK)
            )
        }
    }
}
